<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A project test case (TestCasesAction.loadTestCaseOverviewForm). Shows: testCaseDetails, testCaseLablesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case</title></head>
<body>
<h1>Test case</h1>
<p:show label="Test case" value="${requestScope['testCaseDetails']}"/>
<p:show label="Labels" value="${requestScope['testCaseLablesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=editTestCaseOverviewForm">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><label>Name <input type="text" name="testCaseName" value="<c:out value="${requestScope['testCasesVo'].testCaseName}"/>"></label></p>
  <p><label>Label (one of: <c:out value="${requestScope['testCaseLablesList']}"/>) <input type="text" name="testCaseLabel" value="<c:out value="${requestScope['testCasesVo'].testCaseLabel}"/>"></label></p>
  <p><label>Type of testing <select name="testTypeName"><option value=""></option><c:forEach var="o" items="${requestScope['testCaseTypeIds']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCasesVo'].testCaseTypeId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['testCasesVo'].description}"/></textarea></label></p>
  <p><label>Test SQL script <textarea name="testSQLScript"><c:out value="${requestScope['testCasesVo'].testSQLScript}"/></textarea></label></p>
  <p><label>Expected result <textarea name="testCaseExpectedResult"><c:out value="${requestScope['testCasesVo'].testCaseExpectedResult}"/></textarea></label></p>
  <p><label>Actual result <textarea name="testCaseActualResult"><c:out value="${requestScope['testCasesVo'].testCaseActualResult}"/></textarea></label></p>
  <p><label>Testing comments <textarea name="testCaseComments"><c:out value="${requestScope['testCasesVo'].testCaseComments}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadValidtaionStepsForm">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">New validation step</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadValidationSteps">
  <input type="hidden" name="autoCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">Validation steps</button></p>
</form>
</body>
</html>
