<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Source or target tables of the Mapping Manager statistics (ReportingDashboardAction.loadSourceTableDetails,
  loadTargetTableDetails): one page of rows from posStart, of totalCount.
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Table Details</title>
</head>
<body>
<h1>Table Details</h1>
<p:show label="tableList" value="${requestScope['tableList']}"/>
<p:show label="totalCount" value="${requestScope['totalCount']}"/>
<p:show label="posStart" value="${requestScope['posStart']}"/>
</body>
</html>
