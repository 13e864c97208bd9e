<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Custom types. Shows: customNodes, enableStewardShip. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom types</title></head>
<body>
<h1>Custom types</h1>
<p:show label="Custom types" value="${requestScope['customNodes']}"/>
<p:show label="Stewardship shown" value="${requestScope['enableStewardShip']}"/>
</body>
</html>
