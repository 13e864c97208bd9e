<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Dashboard components. Shows: dashboardId, componentList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Dashboard components</title></head>
<body>
<h1>Dashboard components</h1>
<p:show label="Dashboard" value="${requestScope['dashboardId']}"/>
<p:show label="Components" value="${requestScope['componentList']}"/>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="addComponentsToDashboard">
  <input type="hidden" name="dashboardId" value="<c:out value="${requestScope['dashboardId']}"/>">
  <p><label>Reports and charts (REPORT:id,CHART:id) <input type="text" name="selectedIds"></label></p>
  <p><label>Title <input type="text" name="componentName"></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="deleteDashboardComponent">
  <input type="hidden" name="dashboardId" value="<c:out value="${requestScope['dashboardId']}"/>">
  <p><label>Component id <input type="text" name="componentId"></label></p>
  <p><button type="submit">Remove a component</button></p>
</form>
</body>
</html>
