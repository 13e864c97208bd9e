<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference data tree. Shows: loadFlag, id, refCategoryList, refDatasetList, loadColumns, refColumnsList, refDataset. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference data tree</title></head>
<body>
<h1>Reference data tree</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Node" value="${requestScope['id']}"/>
<p:show label="Folders" value="${requestScope['refCategoryList']}"/>
<p:show label="Tables" value="${requestScope['refDatasetList']}"/>
<p:show label="Load columns" value="${requestScope['loadColumns']}"/>
<p:show label="Columns" value="${requestScope['refColumnsList']}"/>
<p:show label="Table" value="${requestScope['refDataset']}"/>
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
</body>
</html>
