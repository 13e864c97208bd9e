<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Users. Shows: List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Users</title></head>
<body>
<h1>Users</h1>
<p:show label="Users" value="${requestScope['List']}"/>
<form method="post" action="${ctx}/Users.ads?action=viewUser">
  <p><label>User id <input type="text" name="userId"></label></p>
  <p><button type="submit">Open a user</button></p>
</form>
<ul>
  <li><a href="${ctx}/Users.ads?action=getAllRolesForUserAdd">New user</a></li>
</ul>
</body>
</html>
