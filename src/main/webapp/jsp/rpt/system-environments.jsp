<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Environments of a system (ReportingDashboardAction.loadSystemEnvironmentsById).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Environments</title>
</head>
<body>
<h1>System Environments</h1>
<p:show label="systemEnvironments" value="${requestScope['systemEnvironments']}"/>
</body>
</html>
