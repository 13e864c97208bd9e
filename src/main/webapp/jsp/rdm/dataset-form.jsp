<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference table. Shows: stewardList, editFlag, referenceDatasetForm. Form bean: referenceDatasetForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference table</title></head>
<body>
<h1>Reference table</h1>
<p:show label="Data stewards" value="${requestScope['stewardList']}"/>
<p:show label="Mode" value="${requestScope['editFlag']}"/>
<p:show label="Form" value="${requestScope['referenceDatasetForm']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=addReferenceDataset">
  <p><label>Folder id <input type="text" name="referenceTableCategoryId" value="<c:out value="${referenceDatasetForm.referenceTableCategoryId}"/>"></label></p>
  <p><label>Name <input type="text" name="referenceTableName" value="<c:out value="${referenceDatasetForm.referenceTableName}"/>"></label></p>
  <p><label>Description <textarea name="referenceTableDesc"><c:out value="${referenceDatasetForm.referenceTableDesc}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${referenceDatasetForm.dataSteward}"/>"></label></p>
  <p><button type="submit">Add the table</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=editReferenceDataset">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Name <input type="text" name="referenceTableName" value="<c:out value="${referenceDatasetForm.referenceTableName}"/>"></label></p>
  <p><label>Description <textarea name="referenceTableDesc"><c:out value="${referenceDatasetForm.referenceTableDesc}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${referenceDatasetForm.dataSteward}"/>"></label></p>
  <p><button type="submit">Save the table</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=editReferenceDatasetLockStatus">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label><input type="checkbox" name="referenceTableLocked" value="true"> Lock</label></p>
  <p><button type="submit">Lock or unlock</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=validateTable">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><button type="submit">Validate</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=exportReferenceTableErrors">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>File name <input type="text" name="referenceTableName" value="<c:out value="${referenceDatasetForm.referenceTableName}"/>"></label></p>
  <p><button type="submit">Export the invalid rows</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadDatasetExcelUploadForm">
  <p><label>Table id <input type="text" name="refTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Folder id <input type="text" name="refCategoryId" value="<c:out value="${referenceDatasetForm.referenceTableCategoryId}"/>"></label></p>
  <p><button type="submit">Upload rows</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=dbScan">
  <p><button type="submit">Scan a database</button></p>
</form>
</body>
</html>
