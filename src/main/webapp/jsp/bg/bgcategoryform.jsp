<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Catalog. Shows: formMode, parentCategoryId, bGMCategoryForm, validation. Form bean: bgmCategoryForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Catalog</title></head>
<body>
<h1>Catalog</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Parent catalog" value="${requestScope['parentCategoryId']}"/>
<p:show label="Catalog" value="${requestScope['bGMCategoryForm']}"/>
<p:show label="Validation" value="${requestScope['validation']}"/>
<c:if test="${formMode ne 'view' and empty requestScope['bGMCategoryForm']}">
<form method="post" action="${ctx}/BGMCategoryAction.ads?action=saveBGMCategory">
  <input type="hidden" name="parentCategoryId" value="<c:out value="${parentCategoryId}"/>">
  <p><label>Catalog type id <input type="text" name="catalogTypeId" value="<c:out value="-1"/>"></label></p>
  <p><label>Catalog name <input type="text" name="categoryName" value="<c:out value="${bGMCategoryForm.categoryName}"/>"></label></p>
  <p><label>Description <textarea name="categoryDescription"><c:out value="${bGMCategoryForm.categoryDescription}"/></textarea></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode ne 'view' and not empty requestScope['bGMCategoryForm']}">
<form method="post" action="${ctx}/BGMCategoryAction.ads?action=updateBGMCategory">
  <input type="hidden" name="categoryId" value="<c:out value="${bGMCategoryForm.categoryId}"/>">
  <input type="hidden" name="parentCategoryId" value="<c:out value="${bGMCategoryForm.parentCategoryId}"/>">
  <input type="hidden" name="catalogTypeId" value="<c:out value="${bGMCategoryForm.catalogTypeId}"/>">
  <p><label>Catalog name <input type="text" name="categoryName" value="<c:out value="${bGMCategoryForm.categoryName}"/>"></label></p>
  <p><label>Description <textarea name="categoryDescription"><c:out value="${bGMCategoryForm.categoryDescription}"/></textarea></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
