<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reporting tree. Shows: loadFlag, reportingTreeType, categoryId, id, categoriesList, categoryVo, reportVoList, dashboardVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reporting tree</title></head>
<body>
<h1>Reporting tree</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Tree" value="${requestScope['reportingTreeType']}"/>
<p:show label="Category" value="${requestScope['categoryId']}"/>
<p:show label="Node" value="${requestScope['id']}"/>
<p:show label="Categories" value="${requestScope['categoriesList']}"/>
<p:show label="Category" value="${requestScope['categoryVo']}"/>
<p:show label="Reports" value="${requestScope['reportVoList']}"/>
<p:show label="Dashboards" value="${requestScope['dashboardVoList']}"/>
<form method="post" action="${ctx}/REPMCategoryAction.ads">
  <input type="hidden" name="action" value="loadCategoryDataToTree">
  <input type="hidden" name="reportingTreeType" value="<c:out value="${requestScope['reportingTreeType']}"/>">
  <p><label>Category id <input type="text" name="categoryId"></label></p>
  <p><button type="submit">Open a category</button></p>
</form>
</body>
</html>
