<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Users of the Mapping Manager statistics (ReportingDashboardAction.loadUserDetails).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>User Details</title>
</head>
<body>
<h1>User Details</h1>
<p:show label="userDetailsList" value="${requestScope['userDetailsList']}"/>
</body>
</html>
