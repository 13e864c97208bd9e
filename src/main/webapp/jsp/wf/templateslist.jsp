<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Templates. Shows: codeGenTemphMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Templates</title></head>
<body>
<h1>Templates</h1>
<p:show label="Templates" value="${requestScope['codeGenTemphMap']}"/>
</body>
</html>
