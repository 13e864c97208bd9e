<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Documents of a test case (TestCasesAction.testAttachments). Shows: projectId, mapId, autoCaseId, testCaseDocType. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case documents</title></head>
<body>
<h1>Test case documents</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Mapping" value="${requestScope['mapId']}"/>
<p:show label="Test case" value="${requestScope['autoCaseId']}"/>
<p:show label="Level" value="${requestScope['testCaseDocType']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=getTestCaseDocs">
  <input type="hidden" name="autoCaseId" value="<c:out value="${requestScope['autoCaseId']}"/>">
  <input type="hidden" name="type" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['projectId']}"/>">
  <p><button type="submit">List the documents</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=addTestCaseDocument">
  <input type="hidden" name="autoCaseId" value="<c:out value="${requestScope['autoCaseId']}"/>">
  <input type="hidden" name="testCaseDocType" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="projId" value="<c:out value="${requestScope['projectId']}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testStepId" value="<c:out value="${param.testStepId}"/>">
  <input type="hidden" name="systemId" value="<c:out value="${param.systemId}"/>">
  <input type="hidden" name="systemName" value="<c:out value="${param.systemName}"/>">
  <input type="hidden" name="sysEnvName" value="<c:out value="${param.sysEnvName}"/>">
  <input type="hidden" name="tableName" value="<c:out value="${param.tableName}"/>">
  <input type="hidden" name="environmentId" value="<c:out value="${param.environmentId}"/>">
  <input type="hidden" name="tableId" value="<c:out value="${param.tableId}"/>">
  <p><button type="submit">New document</button></p>
</form>
</body>
</html>
