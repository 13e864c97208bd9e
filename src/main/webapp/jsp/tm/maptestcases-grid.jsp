<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a mapping (TestCasesAction.loadMapTestCasestoGrid). Shows: testcasesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping test cases</title></head>
<body>
<h1>Mapping test cases</h1>
<p:show label="Test cases" value="${requestScope['testcasesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadtMapTestCaseDtls">
  <input type="hidden" name="mapId" value="<c:out value="${param.mapId}"/>">
  <p><label>Test case id <input type="text" name="testCaseId"></label></p>
  <p><button type="submit">Open</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadNewMapTestCaseForm">
  <input type="hidden" name="mapId" value="<c:out value="${param.mapId}"/>">
  <p><button type="submit">New test case</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=copyCheckedTestCases">
  <input type="hidden" name="mapId" value="<c:out value="${param.mapId}"/>">
  <p><label>Test case ids (comma separated) <input type="text" name="checkedTestCaselist"></label></p>
  <p><button type="submit">Copy test cases here</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=mapTestCasesUploadExcel">
  <input type="hidden" name="mapId" value="<c:out value="${param.mapId}"/>">
  <p><button type="submit">Import</button></p>
</form>
</body>
</html>
