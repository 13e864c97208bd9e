<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference tables tree. Shows: loadFlag, id, refCategoryList, refDatasetList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference tables tree</title></head>
<body>
<h1>Reference tables tree</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Node" value="${requestScope['id']}"/>
<p:show label="Folders" value="${requestScope['refCategoryList']}"/>
<p:show label="Archived tables" value="${requestScope['refDatasetList']}"/>
<c:if test="${not empty requestScope['refCategoryList']}"><ul>
<c:forEach var="folder" items="${requestScope['refCategoryList']}">
  <li><c:out value="${folder.referenceCategoryName}"/>:
    <a href="${ctx}/ReferenceCategoryAction.ads?action=loadReferenceSubCategories&amp;id=${folder.referenceCategoryId}">folders</a>,
    <a href="${ctx}/ReferenceDatasetAction.ads?action=loadReferenceDatasets&amp;id=0:${folder.referenceCategoryId}">tables</a>,
    <a href="${ctx}/ReferenceDatasetAction.ads?action=loadPublishedReferenceTables&amp;id=0:${folder.referenceCategoryId}">archived versions</a></li>
</c:forEach></ul></c:if>
<c:if test="${not empty requestScope['refDatasetList']}"><ul>
<c:forEach var="table" items="${requestScope['refDatasetList']}">
  <li><c:out value="${table.referenceTableName}"/> (version ${table.versionNo}, <c:out value="${table.tableStatus}"/>):
    <a href="${ctx}/ReferenceColumnAction.ads?action=loadReferenceColumns&amp;id=${table.referenceTableCategoryId}:${table.referenceTableId}">columns</a>,
    <a href="${ctx}/ReferenceColumnAction.ads?action=loadReferenceColumnsGrid&amp;referenceDatasetId=${table.referenceTableId}&amp;isDatasetLocked=${table.referenceTableLocked}&amp;addData=false">rows</a>,
    <a href="${ctx}/ReferenceDatasetAction.ads?action=viewReferenceTable&amp;referenceTableId=${table.referenceTableId}">details</a></li>
</c:forEach></ul></c:if>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=loadReferenceCategoriesTree">
  <p><label>Folder id <input type="text" name="id"></label></p>
  <p><button type="submit">Open a folder</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadRefTablesTree">
  <p><label>Every folder (true/false) <input type="text" name="loadAll"></label></p>
  <p><button type="submit">Load the tree</button></p>
</form>
</body>
</html>
