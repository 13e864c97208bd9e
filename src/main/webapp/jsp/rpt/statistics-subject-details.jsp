<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Subjects of the Mapping Manager statistics (ReportingDashboardAction.loadSubjectDetails).
--%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Subject Details</title>
</head>
<body>
<h1>Subject Details</h1>
<p:show label="subjectDetails" value="${requestScope['subjectDetails']}"/>
</body>
</html>
