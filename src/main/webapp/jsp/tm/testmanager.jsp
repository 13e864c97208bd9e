<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test Manager home (TestManagerAction.testManager). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test Manager</title></head>
<body>
<h1>Test Manager</h1>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadProjectsListingGrid">

  <p><button type="submit">Projects and environments</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadUserTestCasestoGrid">

  <p><button type="submit">My test cases</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadObjectTestCasesGrid">
  <p><label>Object id <input type="text" name="objectId"></label></p>
  <p><label>Object type (MMPROJECT, SMENVIRONMENT) <input type="text" name="objectType"></label></p>
  <p><button type="submit">Test cases of an object</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadTestCaseOverviewDetails">
  <p><label>Test case id <input type="text" name="testCaseId"></label></p>
  <p><button type="submit">Test case</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadAllProjectsStatistics">

  <p><button type="submit">Statistics</button></p>
</form>
<form method="post" action="${ctx}/TestcaseSettingsAction.ads?action=loadTestCaseTypeNameGrid">

  <p><button type="submit">Test case types</button></p>
</form>
<form method="post" action="${ctx}/TestcaseSettingsAction.ads?action=loadTestcaseTypenameById">
  <input type="hidden" name="viewType" value="<c:out value="${'add'}"/>">
  <p><button type="submit">New test case type</button></p>
</form>
</body>
</html>
