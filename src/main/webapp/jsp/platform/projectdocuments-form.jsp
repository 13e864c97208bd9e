<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project document. Shows: flag, projectId, projectName, projectDocId, projDocNamesList, projectVo. Form bean: projectDocumentForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project document</title></head>
<body>
<h1>Project document</h1>
<p:show label="Mode" value="${requestScope['flag']}"/>
<p:show label="Project id" value="${requestScope['projectId']}"/>
<p:show label="Project" value="${requestScope['projectName']}"/>
<p:show label="Document id" value="${requestScope['projectDocId']}"/>
<p:show label="Existing documents" value="${requestScope['projDocNamesList']}"/>
<p:show label="Document" value="${requestScope['projectVo']}"/>
<p:show label="Form" value="${requestScope['projectDocumentForm']}"/>
<form method="post" action="${ctx}/ProjectDocuments.ads?action=addProjectDocument">
  <p><label>projectId <input type="text" name="projectId"></label></p>
  <p><label>projectDocId <input type="text" name="projectDocId"></label></p>
  <p><label>Document name <input type="text" name="projectDocName"></label></p>
  <p><label>Owner <input type="text" name="projectDocOwner"></label></p>
  <p><label>Reference <input type="text" name="projectDocReference"></label></p>
  <p><label>Reference number <input type="text" name="projectDocReferenceNo"></label></p>
  <p><label>Object <input type="text" name="projectDocObject"></label></p>
  <p><label>Type <input type="text" name="projectDocType"></label></p>
  <p><label>Intended use <textarea name="projectDocIntendedUseDesc"><c:out value=""/></textarea></label></p>
  <p><label>Status <input type="text" name="projectDocStatus"></label></p>
  <p><label>Approved (1 = yes) <input type="text" name="projectDocApprovalFlag"></label></p>
  <p><label>Approved by <input type="text" name="approvedBy"></label></p>
  <p><label>Approved on (MM/dd/yyyy H:m:s) <input type="text" name="approvedDateTime"></label></p>
  <p><label>Link <input type="text" name="documentLink"></label></p>
  <p><button type="submit">Add the document</button></p>
</form>
<form method="post" action="${ctx}/ProjectDocuments.ads?action=editProjectDocById">
  <p><label>projectId <input type="text" name="projectId"></label></p>
  <p><label>projectDocId <input type="text" name="projectDocId"></label></p>
  <p><label>Document name <input type="text" name="projectDocName"></label></p>
  <p><label>Owner <input type="text" name="projectDocOwner"></label></p>
  <p><label>Reference <input type="text" name="projectDocReference"></label></p>
  <p><label>Reference number <input type="text" name="projectDocReferenceNo"></label></p>
  <p><label>Object <input type="text" name="projectDocObject"></label></p>
  <p><label>Type <input type="text" name="projectDocType"></label></p>
  <p><label>Intended use <textarea name="projectDocIntendedUseDesc"><c:out value=""/></textarea></label></p>
  <p><label>Status <input type="text" name="projectDocStatus"></label></p>
  <p><label>Approved (1 = yes) <input type="text" name="projectDocApprovalFlag"></label></p>
  <p><label>Approved by <input type="text" name="approvedBy"></label></p>
  <p><label>Approved on (MM/dd/yyyy H:m:s) <input type="text" name="approvedDateTime"></label></p>
  <p><label>Link <input type="text" name="documentLink"></label></p>
  <p><button type="submit">Save the document</button></p>
</form>
</body>
</html>
