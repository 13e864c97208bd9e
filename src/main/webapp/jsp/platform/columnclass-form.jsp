<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Column classes. Shows: columnClassNamesList, columnClassName, columnClassDesc. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Column classes</title></head>
<body>
<h1>Column classes</h1>
<p:show label="Existing names" value="${requestScope['columnClassNamesList']}"/>
<p:show label="Name" value="${requestScope['columnClassName']}"/>
<p:show label="Description" value="${requestScope['columnClassDesc']}"/>
<form method="post" action="${ctx}/ColumnClassAction.ads?action=add">
  <p><label>Name <input type="text" name="columnClassName" value="<c:out value="${requestScope['columnClassName']}"/>"></label></p>
  <p><label>Description <textarea name="columnClassDesc"><c:out value="${requestScope['columnClassDesc']}"/></textarea></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/ColumnClassAction.ads?action=update">
  <p><label>Id <input type="text" name="columnClassId" value="<c:out value="${param.columnClassId}"/>"></label></p>
  <p><label>Name <input type="text" name="columnClassName" value="<c:out value="${requestScope['columnClassName']}"/>"></label></p>
  <p><label>Description <textarea name="columnClassDesc"><c:out value="${requestScope['columnClassDesc']}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
