<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reporting tree menu. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reporting tree menu</title></head>
<body>
<h1>Reporting tree menu</h1>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="loadCategoryDetails">
  <p><label>Category id <input type="text" name="categoryId"></label></p>
  <p><label>Parent category id <input type="text" name="parentCategoryId"></label></p>
  <p><label>Parent category name <input type="text" name="parentCategoryName"></label></p>
  <p><button type="submit">Category details</button></p>
</form>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="deleteCategory">
  <p><label>Category id <input type="text" name="categoryId"></label></p>
  <p><button type="submit">Delete the category</button></p>
</form>
<form method="post" action="${ctx}/REPMReportAction.ads">
  <input type="hidden" name="action" value="loadNewReportForm">
  <p><label>Category id <input type="text" name="categoryId"></label></p>
  <p><label>Category name <input type="text" name="categoryName"></label></p>
  <p><button type="submit">New report</button></p>
</form>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="loadNewDashboardForm">
  <p><label>Category id <input type="text" name="categoryId"></label></p>
  <p><label>Category name <input type="text" name="categoryName"></label></p>
  <p><button type="submit">New dashboard</button></p>
</form>
</body>
</html>
