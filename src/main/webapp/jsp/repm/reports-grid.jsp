<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reports. Shows: categoryId, reportsList, repmChartTypes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reports</title></head>
<body>
<h1>Reports</h1>
<p:show label="Category" value="${requestScope['categoryId']}"/>
<p:show label="Reports" value="${requestScope['reportsList']}"/>
<p:show label="Chart types" value="${requestScope['repmChartTypes']}"/>
<form method="post" action="${ctx}/REPMReportAction.ads">
  <input type="hidden" name="action" value="loadReportPreviewData">
  <p><label>Report id <input type="text" name="reportId"></label></p>
  <p><label>Query (Base64) <input type="text" name="query"></label></p>
  <p><label>Rows limit <input type="text" name="rowsLimit" value="<c:out value="50"/>"></label></p>
  <p><button type="submit">Run a report</button></p>
</form>
<form method="post" action="${ctx}/REPMReportAction.ads">
  <input type="hidden" name="action" value="deleteReports">
  <p><label>Report ids (comma-separated) <input type="text" name="reportIdsData"></label></p>
  <p><button type="submit">Delete reports</button></p>
</form>
</body>
</html>
