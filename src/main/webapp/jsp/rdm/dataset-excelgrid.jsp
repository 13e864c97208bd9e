<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Uploaded rows. Shows: dataList, headerSize, referenceColumnsList, maxRowOder. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Uploaded rows</title></head>
<body>
<h1>Uploaded rows</h1>
<p:show label="Rows" value="${sessionScope['dataList']}"/>
<p:show label="Header size" value="${sessionScope['headerSize']}"/>
<p:show label="Columns" value="${sessionScope['referenceColumnsList']}"/>
<p:show label="Last row order" value="${sessionScope['maxRowOder']}"/>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=importTableDataFromExcel">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${param.referenceTableId}"/>"></label></p>
  <p><label><input type="checkbox" name="freshImport" value="true"> Replace every row</label></p>
  <p><button type="submit">Import the rows</button></p>
</form>
</body>
</html>
