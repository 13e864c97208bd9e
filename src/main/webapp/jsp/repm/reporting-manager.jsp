<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reports Manager. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reports Manager</title></head>
<body>
<h1>Reports Manager</h1>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="loadReportingTreeCategories">
  <p><label>Tree (REPORTING_TREE, CATEGORIES_TREE, REPORTS_TREE, DASHBOARDS_TREE) <input type="text" name="reportingTreeType" value="<c:out value="REPORTING_TREE"/>"></label></p>
  <p><button type="submit">Open the tree</button></p>
</form>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="loadCategoriesList">
  <p><button type="submit">List the categories</button></p>
</form>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="loadNewCategoryForm">
  <p><label>Parent category id <input type="text" name="parentCategoryId"></label></p>
  <p><label>Parent category name <input type="text" name="parentCategoryName"></label></p>
  <p><button type="submit">New category</button></p>
</form>
</body>
</html>
