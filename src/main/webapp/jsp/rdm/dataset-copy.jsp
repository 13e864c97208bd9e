<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Copy a table. Shows: referenceDataset. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Copy a table</title></head>
<body>
<h1>Copy a table</h1>
<p:show label="Table" value="${requestScope['referenceDataset']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=canCopyReferenceTable">
  <p><label>Copied table id <input type="text" name="copiedTableId" value="<c:out value="${requestScope['referenceDataset'].referenceTableId}"/>"></label></p>
  <p><label>Copied table name <input type="text" name="copiedTableName" value="<c:out value="${requestScope['referenceDataset'].referenceTableName}"/>"></label></p>
  <p><label>Copied table folder id <input type="text" name="copiedCatId" value="<c:out value="${requestScope['referenceDataset'].referenceTableCategoryId}"/>"></label></p>
  <p><label>Folder to paste into <input type="text" name="referenceTableCategoryId"></label></p>
  <p><label>Status <input type="text" name="status"></label></p>
  <p><button type="submit">Check the paste</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=pasteTable">
  <p><label>Copied table id <input type="text" name="copiedTableId" value="<c:out value="${requestScope['referenceDataset'].referenceTableId}"/>"></label></p>
  <p><label>Copied table name <input type="text" name="copiedTableName" value="<c:out value="${requestScope['referenceDataset'].referenceTableName}"/>"></label></p>
  <p><label>Copied table folder id <input type="text" name="copiedCatId" value="<c:out value="${requestScope['referenceDataset'].referenceTableCategoryId}"/>"></label></p>
  <p><label>Folder to paste into <input type="text" name="referenceTableCategoryId"></label></p>
  <p><button type="submit">Paste as a new table</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=doVersioningExistTableAndCopy">
  <p><label>Copied table id <input type="text" name="copiedTableId" value="<c:out value="${requestScope['referenceDataset'].referenceTableId}"/>"></label></p>
  <p><label>Copied table name <input type="text" name="copiedTableName" value="<c:out value="${requestScope['referenceDataset'].referenceTableName}"/>"></label></p>
  <p><label>Copied table folder id <input type="text" name="copiedCatId" value="<c:out value="${requestScope['referenceDataset'].referenceTableCategoryId}"/>"></label></p>
  <p><label>Table id to version <input type="text" name="referenceTableId"></label></p>
  <p><label>Version label <input type="text" name="versionLabel"></label></p>
  <p><label>Change description <textarea name="changeDescription"></textarea></label></p>
  <p><button type="submit">Paste as a new version of a table</button></p>
</form>
</body>
</html>
