<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a project or environment (TestManagerAction.loadObjectTestCasesGrid). Shows: projectTestCasesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test cases</title></head>
<body>
<h1>Test cases</h1>
<p:show label="Test cases" value="${requestScope['projectTestCasesList']}"/>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadTestCaseOverviewDetails">
  <p><label>Test case id <input type="text" name="testCaseId"></label></p>
  <p><button type="submit">Open</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadObjectTestCasesGridFilterbyStatusType">
  <input type="hidden" name="objectId" value="<c:out value="${param.objectId}"/>">
  <input type="hidden" name="objectType" value="<c:out value="${param.objectType}"/>">
  <p><label>Status (TCM_STATUS_NULL: none) <input type="text" name="statusType"></label></p>
  <p><button type="submit">Filter by status</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadObjectStatistics">
  <input type="hidden" name="objectId" value="<c:out value="${param.objectId}"/>">
  <input type="hidden" name="objectType" value="<c:out value="${param.objectType}"/>">
  <p><button type="submit">Statistics</button></p>
</form>
</body>
</html>
