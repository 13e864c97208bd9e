<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Summary grids of the Mapping Manager dashboard (ReportingDashboardAction, forward
  "reportingdashboardsummarygrid"): reportDashboardFlag names the grid; the list the action set
  for it is shown.
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Reporting Dashboard Summary</title>
</head>
<body>
<h1>Reporting Dashboard Summary</h1>
<p:show label="reportDashboardFlag" value="${requestScope['reportDashboardFlag']}"/>
<p:show label="integrationProjSummaryList" value="${requestScope['integrationProjSummaryList']}"/>
<p:show label="mappingSummarybyStateList" value="${requestScope['mappingSummarybyStateList']}"/>
<p:show label="mappingStatusDtlsList" value="${requestScope['mappingStatusDtlsList']}"/>
<p:show label="projectMappingsList" value="${requestScope['projectMappingsList']}"/>
<p:show label="projectSubjectList" value="${requestScope['projectSubjectList']}"/>
<p:show label="projectAssignedUsersList" value="${requestScope['projectAssignedUsersList']}"/>
<p:show label="mappingAssignmentsList" value="${requestScope['mappingAssignmentsList']}"/>
<p:show label="proactiveImpactAnalysisList" value="${requestScope['proactiveImpactAnalysisList']}"/>
<p:show label="mapOrphanGridHeaderString" value="${requestScope['mapOrphanGridHeaderString']}"/>
<p:show label="orphanMapSpecList" value="${requestScope['orphanMapSpecList']}"/>
<p:show label="tcSummaryList" value="${requestScope['tcSummaryList']}"/>
</body>
</html>
