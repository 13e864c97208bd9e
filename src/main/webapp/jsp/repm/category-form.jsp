<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Report category. Shows: flag, parentCategoryId, parentCategoryName, categoriesNames, categoryVo. Form bean: repmCategoryForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Report category</title></head>
<body>
<h1>Report category</h1>
<p:show label="Mode" value="${requestScope['flag']}"/>
<p:show label="Parent category" value="${requestScope['parentCategoryId']}"/>
<p:show label="Parent category name" value="${requestScope['parentCategoryName']}"/>
<p:show label="Sibling categories" value="${requestScope['categoriesNames']}"/>
<p:show label="Category" value="${requestScope['categoryVo']}"/>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="${requestScope['flag'] == 'new' ? 'addCategory' : 'updateCategory'}">
  <input type="hidden" name="categoryId" value="<c:out value="${requestScope['categoryVo'].categoryId}"/>">
  <input type="hidden" name="parentCategoryId" value="<c:out value="${requestScope['parentCategoryId']}"/>">
  <input type="hidden" name="parentCategoryName" value="<c:out value="${requestScope['parentCategoryName']}"/>">
  <p><label>Name <input type="text" name="categoryName" value="<c:out value="${requestScope['categoryVo'].categoryName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['categoryVo'].description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
