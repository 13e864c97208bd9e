<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Column gap analysis (ReportHelper.columnGapAnalysis, forward "columngapview"): shows the filters that the
  action copied into request attributes and shows the report, which ReportViewer builds from the
  same attributes (USE_ATTRIBUTES) in this request.
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Column Gap Analysis</title>
</head>
<body>
<h1>Column Gap Analysis</h1>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemName" value="${requestScope['systemName']}"/>
<p:show label="envName" value="${requestScope['envName']}"/>
<p:show label="tableName" value="${requestScope['tableName']}"/>
<p:show label="columnName" value="${requestScope['columnName']}"/>
<p:show label="tableOrColumnName" value="${requestScope['tableOrColumnName']}"/>
<p:show label="mapids" value="${requestScope['mapids']}"/>
<p:show label="projectNames" value="${requestScope['projectNames']}"/>
<jsp:include page="/ReportViewer.ads?action=viewReportColumnGapAnalysis"/>
</body>
</html>
