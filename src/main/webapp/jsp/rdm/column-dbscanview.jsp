<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Database scan. Shows: DB_SCAN_OUTPUT, referenceColumnsList, maxRowOder. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Database scan</title></head>
<body>
<h1>Database scan</h1>
<p:show label="Scan" value="${sessionScope['DB_SCAN_OUTPUT']}"/>
<p:show label="Columns" value="${requestScope['referenceColumnsList']}"/>
<p:show label="Last row order" value="${requestScope['maxRowOder']}"/>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=importDBScanResult">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${param.referenceDatasetId}"/>"></label></p>
  <p><label><input type="checkbox" name="freshImport" value="true"> Replace every row</label></p>
  <p><button type="submit">Import the scanned rows</button></p>
</form>
</body>
</html>
