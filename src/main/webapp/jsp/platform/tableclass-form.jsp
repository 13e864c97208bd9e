<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Table classes. Shows: tableClassNamesList, tableClassName, tableClassDesc. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Table classes</title></head>
<body>
<h1>Table classes</h1>
<p:show label="Existing names" value="${requestScope['tableClassNamesList']}"/>
<p:show label="Name" value="${requestScope['tableClassName']}"/>
<p:show label="Description" value="${requestScope['tableClassDesc']}"/>
<form method="post" action="${ctx}/TableClassAction.ads?action=add">
  <p><label>Name <input type="text" name="tableClassName" value="<c:out value="${requestScope['tableClassName']}"/>"></label></p>
  <p><label>Description <textarea name="tableClassDesc"><c:out value="${requestScope['tableClassDesc']}"/></textarea></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/TableClassAction.ads?action=update">
  <p><label>Id <input type="text" name="tableClassId" value="<c:out value="${param.tableClassId}"/>"></label></p>
  <p><label>Name <input type="text" name="tableClassName" value="<c:out value="${requestScope['tableClassName']}"/>"></label></p>
  <p><label>Description <textarea name="tableClassDesc"><c:out value="${requestScope['tableClassDesc']}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
