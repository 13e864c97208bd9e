<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- Context menu of the glossary tree: the operations on a catalog. Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Catalog menu</title></head>
<body>
<ul>
  <li><a href="${ctx}/BGMCategoryAction.ads?action=loadNewCategoryForm&amp;formMode=new&amp;categoryId=-1">New catalog</a></li>
  <li><a href="${ctx}/BGMCategoryAction.ads?action=loadBGMCategoriesGrid">Catalogs</a></li>
  <li><a href="${ctx}/BGMCategoryAction.ads?action=downloadAllBusinesCatalog">Download the glossary</a></li>
  <li><a href="${ctx}/BGMCategoryAction.ads?action=downloadDefaultBusinesCatalog">Download the import template</a></li>
</ul>
</body>
</html>
