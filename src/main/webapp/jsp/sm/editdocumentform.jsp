<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "editdocumentform", answer of ObjectDocumentAction.getDocument. Shows: objectVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>editdocumentform</title></head>
<body>
<h1>editdocumentform</h1>
<p:show label="objectVo" value="${requestScope['objectVo']}"/>
<form method="post" action="${ctx}/ObjectDocumentAction.ads?action=addDocument" enctype="multipart/form-data">
  <p><label>objectDocumentPath <input type="text" name="objectDocumentPath" value="<c:out value="${param['objectDocumentPath']}"/>"></label></p>
  <p><label>documentLink <input type="text" name="documentLink" value="<c:out value="${param['documentLink']}"/>"></label></p>
  <p><label>objectId <input type="text" name="objectId" value="<c:out value="${param['objectId']}"/>"></label></p>
  <p><label>objectTypeId <input type="text" name="objectTypeId" value="<c:out value="${param['objectTypeId']}"/>"></label></p>
  <p><label>objectDocId <input type="text" name="objectDocId" value="<c:out value="${param['objectDocId']}"/>"></label></p>
  <p><label>objectDocName <input type="text" name="objectDocName" value="<c:out value="${param['objectDocName']}"/>"></label></p>
  <p><label>objectDocType <input type="text" name="objectDocType" value="<c:out value="${param['objectDocType']}"/>"></label></p>
  <p><label>objectDocOwner <input type="text" name="objectDocOwner" value="<c:out value="${param['objectDocOwner']}"/>"></label></p>
  <p><label>objectDocReference <input type="text" name="objectDocReference" value="<c:out value="${param['objectDocReference']}"/>"></label></p>
  <p><label>objectDocObject <input type="text" name="objectDocObject" value="<c:out value="${param['objectDocObject']}"/>"></label></p>
  <p><label>objectDocAttachment <input type="text" name="objectDocAttachment" value="<c:out value="${param['objectDocAttachment']}"/>"></label></p>
  <p><label>objectDocReferenceNo <input type="text" name="objectDocReferenceNo" value="<c:out value="${param['objectDocReferenceNo']}"/>"></label></p>
  <p><label>objecttDocIntendedUseDesc <input type="text" name="objecttDocIntendedUseDesc" value="<c:out value="${param['objecttDocIntendedUseDesc']}"/>"></label></p>
  <p><label>objectDocApprovalFlag <input type="text" name="objectDocApprovalFlag" value="<c:out value="${param['objectDocApprovalFlag']}"/>"></label></p>
  <p><label>objecttDocStatus <input type="text" name="objecttDocStatus" value="<c:out value="${param['objecttDocStatus']}"/>"></label></p>
  <p><label>createdBy <input type="text" name="createdBy" value="<c:out value="${param['createdBy']}"/>"></label></p>
  <p><label>createdDate <input type="text" name="createdDate" value="<c:out value="${param['createdDate']}"/>"></label></p>
  <p><label>lastModifiedBy <input type="text" name="lastModifiedBy" value="<c:out value="${param['lastModifiedBy']}"/>"></label></p>
  <p><label>lastModifiedDate <input type="text" name="lastModifiedDate" value="<c:out value="${param['lastModifiedDate']}"/>"></label></p>
  <p><label>approvedBy <input type="text" name="approvedBy" value="<c:out value="${param['approvedBy']}"/>"></label></p>
  <p><label>approvedDate <input type="text" name="approvedDate" value="<c:out value="${param['approvedDate']}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
