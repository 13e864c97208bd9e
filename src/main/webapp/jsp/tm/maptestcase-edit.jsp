<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A test case of a mapping (TestCasesAction.loadtMapTestCaseDtls). Shows: testCaseDetails, testCaseNamesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping test case</title></head>
<body>
<h1>Mapping test case</h1>
<p:show label="Test case" value="${requestScope['testCaseDetails']}"/>
<p:show label="Other test cases" value="${requestScope['testCaseNamesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=updateMapTestCaseDtls">
  <input type="hidden" name="selectedId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><label>Name <input type="text" name="testCaseName" value="<c:out value="${requestScope['testCaseDetails'].testCaseName}"/>"></label></p>
  <p><label>Label (one of: <c:out value="${requestScope['testCaseNamesList']}"/>) <input type="text" name="testCaseLabel" value="<c:out value="${requestScope['testCaseDetails'].testCaseLabel}"/>"></label></p>
  <p><label>Type of testing <select name="testTypeName"><option value=""></option><c:forEach var="o" items="${requestScope['testcaseTypeTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCaseDetails'].testCaseTypeId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Priority <select name="priorityName"><option value=""></option><c:forEach var="o" items="${requestScope['priorityTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCaseDetails'].priorityId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Status <select name="statusName"><option value=""></option><c:forEach var="o" items="${requestScope['statusTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCaseDetails'].statusId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['testCaseDetails'].description}"/></textarea></label></p>
  <p><label>Test SQL script <textarea name="testSQLScript"><c:out value="${requestScope['testCaseDetails'].testSQLScript}"/></textarea></label></p>
  <p><label>Expected result <textarea name="testCaseExpectedResult"><c:out value="${requestScope['testCaseDetails'].testCaseExpectedResult}"/></textarea></label></p>
  <p><label>Actual result <textarea name="testCaseActualResult"><c:out value="${requestScope['testCaseDetails'].testCaseActualResult}"/></textarea></label></p>
  <p><label>Testing comments <textarea name="testCaseComments"><c:out value="${requestScope['testCaseDetails'].testCaseComments}"/></textarea></label></p>
  <p><label><input type="checkbox" name="extendable" value="1"<c:if test="${requestScope['testCaseDetails'].extendable == 'Y'}"> checked</c:if>> Extendable</label></p>
  <p><label><input type="checkbox" name="approved" value="1"<c:if test="${requestScope['testCaseDetails'].approved == 'Y'}"> checked</c:if>> Approved</label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=deleteMapTestCase">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testCaseName" value="<c:out value="${requestScope['testCaseDetails'].testCaseName}"/>">
  <p><button type="submit">Delete</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadMapValidationStepstoGrid">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">Validation steps</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadMapValidationStepsForm">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">New validation step</button></p>
</form>
</body>
</html>
