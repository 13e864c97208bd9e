<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Mapping rows whose target may truncate the source (ReportingDashboardAction.loadPosibleTuncationDetails).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Possible Truncation Details</title>
</head>
<body>
<h1>Possible Truncation Details</h1>
<p:show label="posibleTruncationDetails" value="${requestScope['posibleTruncationDetails']}"/>
</body>
</html>
