<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A type of testing (TestcaseSettingsAction.loadTestcaseTypenameById). Shows: testCasesVo, viewType. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case type</title></head>
<body>
<h1>Test case type</h1>
<p:show label="Type" value="${requestScope['testCasesVo']}"/>
<p:show label="View" value="${requestScope['viewType']}"/>
<form method="post" action="${ctx}/TestcaseSettingsAction.ads?action=addTestcaseTypename">
  <p><label>Name <input type="text" name="testTypeName"></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/TestcaseSettingsAction.ads?action=editTestcaseTypename">
  <input type="hidden" name="hiddenValue" value="<c:out value="${requestScope['oldTestcaseTypename']}"/>">
  <p><label>Name <input type="text" name="testTypeName" value="<c:out value="${requestScope['testCasesVo'].testTypeName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['testCasesVo'].description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/TestcaseSettingsAction.ads?action=deleteTestCaseTypeNameById">
  <input type="hidden" name="testCaseTypeId" value="<c:out value="${requestScope['testCasesVo'].testCaseTypeId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
