<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getmetadatagrid", answer of SystemManagerEnvironments.getMetadataDetails. Shows: getMetadataDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getmetadatagrid</title></head>
<body>
<h1>getmetadatagrid</h1>
<p:show label="getMetadataDetails" value="${requestScope['getMetadataDetails']}"/>
</body>
</html>
