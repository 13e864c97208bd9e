<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a project (TestCasesAction.loadProjectTestCases). Shows: testcasesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project test cases</title></head>
<body>
<h1>Project test cases</h1>
<p:show label="Test cases" value="${requestScope['testcasesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadTestCaseOverviewForm">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <p><label>Test case id <input type="text" name="testCaseId"></label></p>
  <p><button type="submit">Open</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadTestCaseForm">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <p><button type="submit">New test case</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=deleteSelectedTestCase">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <p><label>Test case ids (comma separated) <input type="text" name="testCaseId"></label></p>
  <p><label>Their names (comma separated) <input type="text" name="testCaseNames"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=exportTestCases">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <input type="hidden" name="testLevel" value="<c:out value="${'project'}"/>">
  <p><button type="submit">Export</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=testCasesUploadExcel">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <input type="hidden" name="uploadLevel" value="<c:out value="${'project'}"/>">
  <p><button type="submit">Import</button></p>
</form>
</body>
</html>
