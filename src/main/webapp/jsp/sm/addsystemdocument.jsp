<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "addsystemdocument", answer of SystemManagerDocuments.addNewSystemDocument. Shows: systemName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>addsystemdocument</title></head>
<body>
<h1>addsystemdocument</h1>
<p:show label="systemName" value="${requestScope['systemName']}"/>
<form method="post" action="${ctx}/SystemManagerDocuments.ads?action=saveSystemDocuments" enctype="multipart/form-data">
  <p><label>documentLink <input type="text" name="documentLink" value="<c:out value="${param['documentLink']}"/>"></label></p>
  <p><label>approvalReqdFlagList <input type="text" name="approvalReqdFlagList" value="<c:out value="${param['approvalReqdFlagList']}"/>"></label></p>
  <p><label>approvalReqdFlag <input type="text" name="approvalReqdFlag" value="<c:out value="${param['approvalReqdFlag']}"/>"></label></p>
  <p><label>approvedBy <input type="text" name="approvedBy" value="<c:out value="${param['approvedBy']}"/>"></label></p>
  <p><label>approvalDateTime <input type="text" name="approvalDateTime" value="<c:out value="${param['approvalDateTime']}"/>"></label></p>
  <p><label>createdBy <input type="text" name="createdBy" value="<c:out value="${param['createdBy']}"/>"></label></p>
  <p><label>createdDateTime <input type="text" name="createdDateTime" value="<c:out value="${param['createdDateTime']}"/>"></label></p>
  <p><label>docrefnumber <input type="text" name="docrefnumber" value="<c:out value="${param['docrefnumber']}"/>"></label></p>
  <p><label>documentStatus <input type="text" name="documentStatus" value="<c:out value="${param['documentStatus']}"/>"></label></p>
  <p><label>lastModifiedBy <input type="text" name="lastModifiedBy" value="<c:out value="${param['lastModifiedBy']}"/>"></label></p>
  <p><label>lastModifiedDateTime <input type="text" name="lastModifiedDateTime" value="<c:out value="${param['lastModifiedDateTime']}"/>"></label></p>
  <p><label>sysDocOwner <input type="text" name="sysDocOwner" value="<c:out value="${param['sysDocOwner']}"/>"></label></p>
  <p><label>systemDocObject <input type="text" name="systemDocObject" value="<c:out value="${param['systemDocObject']}"/>"></label></p>
  <p><label>sysDocId <input type="text" name="sysDocId" value="<c:out value="${param['sysDocId']}"/>"></label></p>
  <p><label>sysDocIntededUseDescr <input type="text" name="sysDocIntededUseDescr" value="<c:out value="${param['sysDocIntededUseDescr']}"/>"></label></p>
  <p><label>sysDocName <input type="text" name="sysDocName" value="<c:out value="${param['sysDocName']}"/>"></label></p>
  <p><label>sysDocType <input type="text" name="sysDocType" value="<c:out value="${param['sysDocType']}"/>"></label></p>
  <p><label>systemId <input type="text" name="systemId" value="<c:out value="${param['systemId']}"/>"></label></p>
  <p><label>systemDocumentObject <input type="text" name="systemDocumentObject" value="<c:out value="${param['systemDocumentObject']}"/>"></label></p>
  <p><label>prevSystemDocObject <input type="text" name="prevSystemDocObject" value="<c:out value="${param['prevSystemDocObject']}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
