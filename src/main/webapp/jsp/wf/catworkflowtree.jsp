<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Workflows and scripts. Shows: map, scriptMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Workflows and scripts</title></head>
<body>
<h1>Workflows and scripts</h1>
<p:show label="Workflows" value="${requestScope['map']}"/>
<p:show label="Scripts" value="${requestScope['scriptMap']}"/>
</body>
</html>
