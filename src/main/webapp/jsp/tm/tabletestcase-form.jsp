<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New test case of a table (TestCasesAction.loadNewTestCaseForm). Shows: tableId, testCaseNamesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New table test case</title></head>
<body>
<h1>New table test case</h1>
<p:show label="Table" value="${requestScope['tableId']}"/>
<p:show label="Test cases" value="${requestScope['testCaseNamesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=addTableTestCase">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <p><label>Name <input type="text" name="testCaseName"></label></p>
  <p><label>Label (one of: <c:out value="${requestScope['testCaseNamesList']}"/>) <input type="text" name="testCaseLabel"></label></p>
  <p><label>Type of testing <select name="testTypeName"><option value=""></option><c:forEach var="o" items="${requestScope['testcaseTypeTblData']}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Test SQL script <textarea name="testSQLScript"></textarea></label></p>
  <p><label>Expected result <textarea name="testCaseExpectedResult"></textarea></label></p>
  <p><label>Actual result <textarea name="testCaseActualResult"></textarea></label></p>
  <p><label>Testing comments <textarea name="testCaseComments"></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
