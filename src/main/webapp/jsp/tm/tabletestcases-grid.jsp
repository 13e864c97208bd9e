<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a table (TestCasesAction.loadTableTestCasestoGrid). Shows: testcasesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Table test cases</title></head>
<body>
<h1>Table test cases</h1>
<p:show label="Test cases" value="${requestScope['testcasesList']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadSelectedTCInfo">
  <input type="hidden" name="tableId" value="<c:out value="${param.tableId}"/>">
  <input type="hidden" name="objectTypeId" value="<c:out value="${param.objectTypeId}"/>">
  <p><label>Test case id <input type="text" name="testCaseId"></label></p>
  <p><button type="submit">Open</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=loadNewTestCaseForm">
  <input type="hidden" name="tableId" value="<c:out value="${param.tableId}"/>">
  <input type="hidden" name="objectTypeId" value="<c:out value="${param.objectTypeId}"/>">
  <p><button type="submit">New test case</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=exportTestCases">
  <input type="hidden" name="tableId" value="<c:out value="${param.tableId}"/>">
  <input type="hidden" name="testLevel" value="<c:out value="${'table'}"/>">
  <p><label>Table name <input type="text" name="tableName"></label></p>
  <p><button type="submit">Export</button></p>
</form>
</body>
</html>
