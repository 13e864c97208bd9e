<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Mappings of the Mapping Manager statistics (ReportingDashboardAction.loadMappingDetails).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Mapping Details</title>
</head>
<body>
<h1>Mapping Details</h1>
<p:show label="mappingDetails" value="${requestScope['mappingDetails']}"/>
</body>
</html>
