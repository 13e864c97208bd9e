<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Tables of a system (ReportingDashboardAction.loadSystemTablesById).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Tables</title>
</head>
<body>
<h1>System Tables</h1>
<p:show label="systemTablesList" value="${requestScope['systemTablesList']}"/>
</body>
</html>
