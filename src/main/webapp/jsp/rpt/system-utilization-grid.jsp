<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Utilization of the systems (ReportingDashboardAction.systemUtilizationData).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Utilization</title>
</head>
<body>
<h1>System Utilization</h1>
<p:show label="sysDetailsList" value="${requestScope['sysDetailsList']}"/>
</body>
</html>
