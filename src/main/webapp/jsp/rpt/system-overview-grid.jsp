<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  System overview of the System Manager dashboard (ReportingDashboardAction.loadSystemOverviewById).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>System Overview</title>
</head>
<body>
<h1>System Overview</h1>
<p:show label="systemOverviewList" value="${requestScope['systemOverviewList']}"/>
</body>
</html>
