<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A test case of a table (TestCasesAction.loadSelectedTCInfo). Shows: testcasesDetails, testCaseNamesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Table test case</title></head>
<body>
<h1>Table test case</h1>
<p:show label="Test case" value="${requestScope['testcasesDetails']}"/>
<p:show label="Other test cases" value="${requestScope['testCaseNamesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=updateTestCaseDtls">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <p><label>Name <input type="text" name="testCaseName" value="<c:out value="${requestScope['testcasesDetails'].testCaseName}"/>"></label></p>
  <p><label>Label (one of: <c:out value="${requestScope['testCaseNamesList']}"/>) <input type="text" name="testCaseLabel" value="<c:out value="${requestScope['testcasesDetails'].testCaseLabel}"/>"></label></p>
  <p><label>Type of testing <select name="testTypeName"><option value=""></option><c:forEach var="o" items="${requestScope['testcaseTypeTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testcasesDetails'].testCaseTypeId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['testcasesDetails'].description}"/></textarea></label></p>
  <p><label>Test SQL script <textarea name="testSQLScript"><c:out value="${requestScope['testcasesDetails'].testSQLScript}"/></textarea></label></p>
  <p><label>Expected result <textarea name="testCaseExpectedResult"><c:out value="${requestScope['testcasesDetails'].testCaseExpectedResult}"/></textarea></label></p>
  <p><label>Actual result <textarea name="testCaseActualResult"><c:out value="${requestScope['testcasesDetails'].testCaseActualResult}"/></textarea></label></p>
  <p><label>Testing comments <textarea name="testCaseComments"><c:out value="${requestScope['testcasesDetails'].testCaseComments}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=deleteSelectedTC">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <input type="hidden" name="systemId" value="<c:out value="${param.systemId}"/>">
  <input type="hidden" name="sysEnvName" value="<c:out value="${param.sysEnvName}"/>">
  <input type="hidden" name="tableName" value="<c:out value="${param.tableName}"/>">
  <input type="hidden" name="testCaseNames" value="<c:out value="${requestScope['testcasesDetails'].testCaseName}"/>">
  <p><button type="submit">Delete</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadTestStepstoGrid">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">Validation steps</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadTestStepForm">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">New validation step</button></p>
</form>
</body>
</html>
