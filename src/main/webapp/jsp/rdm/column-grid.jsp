<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference table rows. Shows: referenceColumnsList, roworderno, isDatasetLocked, addData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference table rows</title></head>
<body>
<h1>Reference table rows</h1>
<p:show label="Columns" value="${requestScope['referenceColumnsList']}"/>
<p:show label="Next row order" value="${requestScope['roworderno']}"/>
<p:show label="Locked for editing" value="${requestScope['isDatasetLocked']}"/>
<p:show label="Adding" value="${requestScope['addData']}"/>
<table border="1">
<tr><c:forEach var="column" items="${requestScope['referenceColumnsList']}"><th><c:out value="${column.referenceColumnName}"/> (${column.referenceColumnId})</th></c:forEach></tr>
<c:forEach var="row" items="${requestScope['referenceColumnValuesList']}"><tr>
<c:forEach var="cell" items="${row}"><td style="background-color: ${cell.colorString}" title="<c:out value="${cell.referenceColumnErrorMsg}"/>"><c:out value="${cell.referenceColumnValue}"/> [${cell.referenceColumnValueId}]</td></c:forEach>
</tr></c:forEach>
</table>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=addReferenceColumnValues">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${param.referenceDatasetId}"/>"></label></p>
  <p><label>Cells (JSON: [{"referenceColumnValueId":0,"referenceColumnId":1,"referenceColumnValueRowOrder":1,"referenceColumnValue":"x"}]) <textarea name="columnValues"></textarea></label></p>
  <p><label>Ids of cells whose rows are deleted (comma-separated) <input type="text" name="columnValueIdsToDelete"></label></p>
  <p><label><input type="checkbox" name="freshImport" value="true"> Replace every row</label></p>
  <p><button type="submit">Save the cells</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=modifyReferenceColumnValue">
  <p><label>Cell id (0: new) <input type="text" name="referenceColumnValueId"></label></p>
  <p><label>Column id <input type="text" name="referenceColumnId"></label></p>
  <p><label>Row order <input type="text" name="referenceColumnValueRowOrder"></label></p>
  <p><label>Value <input type="text" name="referenceColumnValue"></label></p>
  <p><button type="submit">Save a cell</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=deleteReferenceColumnValues">
  <p><label>Ids of cells whose rows are deleted (comma-separated) <input type="text" name="columnValueIdsToDelete"></label></p>
  <p><button type="submit">Delete rows</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=addReferenceColumns">
  <p><label>Columns (JSON: [{"referenceTableId":1,"referenceColumnName":"CODE"}]) <textarea name="columns"></textarea></label></p>
  <p><button type="submit">Add columns</button></p>
</form>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=deleteReferenceColumn">
  <p><label>Column id <input type="text" name="columntodelete"></label></p>
  <p><button type="submit">Delete a column</button></p>
</form>
</body>
</html>
