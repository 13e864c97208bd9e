<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Report. Shows: flag, categoryId, categoryName, reportNames, chartTypes, rowsLimit, reportVo. Form bean: repmReportForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Report</title></head>
<body>
<h1>Report</h1>
<p:show label="Mode" value="${requestScope['flag']}"/>
<p:show label="Category" value="${requestScope['categoryId']}"/>
<p:show label="Category name" value="${requestScope['categoryName']}"/>
<p:show label="Other reports" value="${requestScope['reportNames']}"/>
<p:show label="Chart types" value="${requestScope['chartTypes']}"/>
<p:show label="Rows limit" value="${requestScope['rowsLimit']}"/>
<p:show label="Report" value="${requestScope['reportVo']}"/>
<form method="post" action="${ctx}/REPMReportAction.ads">
  <input type="hidden" name="action" value="${requestScope['flag'] == 'new' ? 'addReport' : 'updateReport'}">
  <input type="hidden" name="reportId" value="<c:out value="${requestScope['reportVo'].reportId}"/>">
  <input type="hidden" name="categoryId" value="<c:out value="${param.categoryId}"/>">
  <input type="hidden" name="categoryName" value="<c:out value="${requestScope['categoryName']}"/>">
  <p><label>Name <input type="text" name="reportName" value="<c:out value="${requestScope['reportVo'].reportName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['reportVo'].description}"/></textarea></label></p>
  <p><label>Query (encrypted) <textarea name="reportQuery"></textarea></label></p>
  <p><label>Column widths <input type="text" name="columnsWidth" value="<c:out value="${requestScope['reportVo'].columnsWidth}"/>"></label></p>
  <p><label>Chart type <input type="text" name="chartType" value="<c:out value="${requestScope['reportVo'].chartType}"/>"></label></p>
  <p><label>Chart colours <input type="text" name="chartColors" value="<c:out value="${requestScope['reportVo'].chartColors}"/>"></label></p>
  <p><label>Chart properties <input type="text" name="chartProperties" value="<c:out value="${requestScope['reportVo'].chartProperties}"/>"></label></p>
  <p><label>Enabled <input type="checkbox" name="enable" value="true"<c:if test="${requestScope['reportVo'].enable}"> checked</c:if>></label></p>
  <p><label>Table shown <input type="checkbox" name="reportEnable" value="true"<c:if test="${requestScope['reportVo'].reportEnable}"> checked</c:if>></label></p>
  <p><label>Chart shown <input type="checkbox" name="chartEnable" value="true"<c:if test="${requestScope['reportVo'].chartEnable}"> checked</c:if>></label></p>
  <p><label>Rows limit (ALL or a number) <input type="text" name="rowsLimit" value="<c:out value="${empty requestScope['reportVo'] ? requestScope['rowsLimit'] : requestScope['reportVo'].rowsLimit}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
