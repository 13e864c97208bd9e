<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Dashboard. Shows: flag, categoryId, categoryName, dashboardNames, dashboardVo. Form bean: repmDashboardForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Dashboard</title></head>
<body>
<h1>Dashboard</h1>
<p:show label="Mode" value="${requestScope['flag']}"/>
<p:show label="Category" value="${requestScope['categoryId']}"/>
<p:show label="Category name" value="${requestScope['categoryName']}"/>
<p:show label="Other dashboards" value="${requestScope['dashboardNames']}"/>
<p:show label="Dashboard" value="${requestScope['dashboardVo']}"/>
<form method="post" action="${ctx}/REPMDashboardAction.ads">
  <input type="hidden" name="action" value="${requestScope['flag'] == 'new' ? 'addDashboard' : 'updateDashboard'}">
  <input type="hidden" name="dashboardId" value="<c:out value="${requestScope['dashboardVo'].dashboardId}"/>">
  <input type="hidden" name="categoryId" value="<c:out value="${requestScope['categoryId']}"/>">
  <input type="hidden" name="categoryName" value="<c:out value="${requestScope['categoryName']}"/>">
  <p><label>Name <input type="text" name="dashboardName" value="<c:out value="${requestScope['dashboardVo'].dashboardName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['dashboardVo'].description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
