<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New project test case (TestCasesAction.loadTestCaseForm). Shows: testCaseTypeIds, validationtTypeIds, testCaseLablesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New test case</title></head>
<body>
<h1>New test case</h1>
<p:show label="Types of testing" value="${requestScope['testCaseTypeIds']}"/>
<p:show label="Validation types" value="${requestScope['validationtTypeIds']}"/>
<p:show label="Labels" value="${requestScope['testCaseLablesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=addTestCase">
  <input type="hidden" name="projectId" value="<c:out value="${param.projectId}"/>">
  <p><label>Name <input type="text" name="testCaseName"></label></p>
  <p><label>Label (one of: <c:out value="${requestScope['testCaseLablesList']}"/>) <input type="text" name="testCaseLabel"></label></p>
  <p><label>Type of testing <select name="testTypeName"><option value=""></option><c:forEach var="o" items="${requestScope['testCaseTypeIds']}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Test SQL script <textarea name="testSQLScript"></textarea></label></p>
  <p><label>Expected result <textarea name="testCaseExpectedResult"></textarea></label></p>
  <p><label>Actual result <textarea name="testCaseActualResult"></textarea></label></p>
  <p><label>Testing comments <textarea name="testCaseComments"></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
