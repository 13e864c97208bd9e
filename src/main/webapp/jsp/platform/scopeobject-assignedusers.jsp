<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Assigned users. Shows: availableUsersDetails, gridConfigMode. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Assigned users</title></head>
<body>
<h1>Assigned users</h1>
<p:show label="Users" value="${requestScope['availableUsersDetails']}"/>
<p:show label="Mode" value="${requestScope['gridConfigMode']}"/>
<form method="post" action="${ctx}/AdsScopeObjectAction.ads?action=setScopeObjectData">
  <p><label>Object id <input type="text" name="objectId" value="<c:out value="${param.objectId}"/>"></label></p>
  <p><label>Object type id <input type="text" name="objectTypeId" value="<c:out value="${param.objectTypeId}"/>"></label></p>
  <p><label>Scope object type id <input type="text" name="scopeObjectTypeId"></label></p>
  <p><label>Users (JSON array) <textarea name="userDetailedJsonArray"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
