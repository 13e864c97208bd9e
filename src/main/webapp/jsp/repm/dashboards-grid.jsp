<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Dashboards. Shows: categoryId, dashboardsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Dashboards</title></head>
<body>
<h1>Dashboards</h1>
<p:show label="Category" value="${requestScope['categoryId']}"/>
<p:show label="Dashboards" value="${requestScope['dashboardsList']}"/>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="loadComponentsGridDetails">
  <p><label>Dashboard id <input type="text" name="dashboardId"></label></p>
  <p><button type="submit">Components of a dashboard</button></p>
</form>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="deleteDashboards">
  <p><label>Dashboard ids (comma-separated) <input type="text" name="dashboardIds"></label></p>
  <p><button type="submit">Delete dashboards</button></p>
</form>
</body>
</html>
