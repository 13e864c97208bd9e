<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload rows. Shows: refTableId, refCategoryId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Upload rows</title></head>
<body>
<h1>Upload rows</h1>
<p:show label="Table id" value="${requestScope['refTableId']}"/>
<p:show label="Folder id" value="${requestScope['refCategoryId']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=importDatasetsFromExcel" enctype="multipart/form-data">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${requestScope['refTableId']}"/>"></label></p>
  <p><label>Workbook (first sheet, header row first) <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
<form method="post" action="${ctx}/SystemManagerEnvironmentsUpload.ads?action=uploadSystemFiles&amp;mmFolderName=rdmuploads" enctype="multipart/form-data">
  <p><label>Workbook to preview <input type="file" name="attachdoc"></label> <button type="submit">Upload</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=previewTableColumnsData">
  <p><button type="submit">Preview the uploaded workbook's columns</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=saveTableColumnsExcelData">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${requestScope['refTableId']}"/>"></label></p>
  <p><label>Headers to import (comma-separated) <input type="text" name="headersArray"></label></p>
  <p><button type="submit">Add columns and rows from the uploaded workbook</button></p>
</form>
</body>
</html>
