<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A document of a test case (TestCasesAction.addTestCaseDocument, getTestCaseDocViewById). Shows: testCaseForm, testCaseName, testCaseDocType, docMode, projectName, mapName, tableName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case document</title></head>
<body>
<h1>Test case document</h1>
<p:show label="Document" value="${requestScope['testCaseForm']}"/>
<p:show label="Test case" value="${requestScope['testCaseName']}"/>
<p:show label="Level" value="${requestScope['testCaseDocType']}"/>
<p:show label="Mode" value="${requestScope['docMode']}"/>
<p:show label="Project" value="${requestScope['projectName']}"/>
<p:show label="Mapping" value="${requestScope['mapName']}"/>
<p:show label="Table" value="${requestScope['tableName']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=testDocUpload" enctype="multipart/form-data">
  <input type="hidden" name="docType" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['testCaseForm'].projectId}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['testCaseForm'].mapId}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${requestScope['testCaseForm'].testCaseId}"/>">
  <p><label>File <input type="file" name="attachFile"></label></p>
  <p><button type="submit">Upload the file</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=addTestCaseDocById">
  <input type="hidden" name="type" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['testCaseForm'].projectId}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['testCaseForm'].mapId}"/>">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${requestScope['testCaseForm'].testCaseId}"/>">
  <input type="hidden" name="approvedBy" value="<c:out value="${requestScope['testCaseForm'].approvedBy}"/>">
  <p><label>Name <input type="text" name="testDocName"></label></p>
  <p><label>Intended use <textarea name="testDocIntededUseDescr"></textarea></label></p>
  <p><label>Owner <input type="text" name="testDocOwner"></label></p>
  <p><label>Link <input type="text" name="documentLink"></label></p>
  <p><label><input type="checkbox" name="approvalFlag" value="1"> Approval required</label></p>
  <p><label>Status (Approved, In Progress ...) <input type="text" name="documentStatus"></label></p>
  <p><label>Approval date <input type="text" name="testDocApprovalDate" value="<c:out value="${requestScope['testCaseForm'].testDocApprovalDate}"/>"></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=editTestCaseDocById">
  <input type="hidden" name="type" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="testCaseDocId" value="<c:out value="${requestScope['testCaseForm'].testDocId}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['testCaseForm'].projectId}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['testCaseForm'].mapId}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${requestScope['testCaseForm'].testCaseId}"/>">
  <input type="hidden" name="attachDoc" value="<c:out value="${requestScope['testCaseForm'].attachDoc}"/>">
  <input type="hidden" name="prevTestDocObj" value="<c:out value="${requestScope['testCaseForm'].attachDoc}"/>">
  <p><label>Name <input type="text" name="testDocName" value="<c:out value="${requestScope['testCaseForm'].testDocName}"/>"></label></p>
  <p><label>Intended use <textarea name="testDocIntededUseDescr"><c:out value="${requestScope['testCaseForm'].testDocIntededUseDescr}"/></textarea></label></p>
  <p><label>Owner <input type="text" name="testDocOwner" value="<c:out value="${requestScope['testCaseForm'].testDocOwner}"/>"></label></p>
  <p><label>Link <input type="text" name="documentLink" value="<c:out value="${requestScope['testCaseForm'].documentLink}"/>"></label></p>
  <p><label><input type="checkbox" name="approvalFlag" value="1"<c:if test="${requestScope['testCaseForm'].approvalFlag == '1'}"> checked</c:if>> Approval required</label></p>
  <p><label>Status <input type="text" name="documentStatus" value="<c:out value="${requestScope['testCaseForm'].documentStatus}"/>"></label></p>
  <p><label>Approved by <input type="text" name="approvedBy" value="<c:out value="${requestScope['testCaseForm'].approvedBy}"/>"></label></p>
  <p><label>Approval date <input type="text" name="testDocApprovalDate" value="<c:out value="${requestScope['testCaseForm'].testDocApprovalDate}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
