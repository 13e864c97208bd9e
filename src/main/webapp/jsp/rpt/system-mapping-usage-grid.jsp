<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Usage of the systems in mappings (ReportingDashboardAction.systemUsageMappingsData).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Usage in Mappings</title>
</head>
<body>
<h1>System Usage in Mappings</h1>
<p:show label="mappingUsageDetailsList" value="${requestScope['mappingUsageDetailsList']}"/>
</body>
</html>
