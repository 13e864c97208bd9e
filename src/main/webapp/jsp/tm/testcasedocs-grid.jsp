<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Documents of a test case (TestCasesAction.getTestCaseDocs, TestManagerAction.getTestCaseDocDetails). Shows: testDocsList, projId, docLevel. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case documents</title></head>
<body>
<h1>Test case documents</h1>
<p:show label="Documents" value="${requestScope['testDocsList']}"/>
<p:show label="Project" value="${requestScope['projId']}"/>
<p:show label="Level" value="${requestScope['docLevel']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=getTestCaseDocViewById">
  <input type="hidden" name="autoCaseId" value="<c:out value="${param.autoCaseId}"/>">
  <input type="hidden" name="type" value="<c:out value="${requestScope['docLevel']}"/>">
  <input type="hidden" name="projId" value="<c:out value="${requestScope['projId']}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${param.mapId}"/>">
  <input type="hidden" name="mode" value="<c:out value="${requestScope['mode']}"/>">
  <input type="hidden" name="status" value="<c:out value="${requestScope['status']}"/>">
  <input type="hidden" name="docMode" value="<c:out value="${'edit'}"/>">
  <input type="hidden" name="systemId" value="<c:out value="${param.systemId}"/>">
  <input type="hidden" name="systemName" value="<c:out value="${param.systemName}"/>">
  <input type="hidden" name="sysEnvName" value="<c:out value="${param.sysEnvName}"/>">
  <input type="hidden" name="tableName" value="<c:out value="${param.tableName}"/>">
  <p><label>Document id <input type="text" name="docId"></label></p>
  <p><button type="submit">Open a document</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=deleteTestCaseDoc">
  <input type="hidden" name="autoCaseId" value="<c:out value="${param.autoCaseId}"/>">
  <input type="hidden" name="docType" value="<c:out value="${requestScope['docLevel']}"/>">
  <p><label>Document id <input type="text" name="docId"></label></p>
  <p><button type="submit">Delete a document</button></p>
</form>
</body>
</html>
