<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- User. Shows: User, rolesvo, userIdForSelect, userProjList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User</title></head>
<body>
<h1>User</h1>
<p:show label="User" value="${requestScope['User']}"/>
<p:show label="Roles" value="${requestScope['rolesvo']}"/>
<p:show label="User id" value="${requestScope['userIdForSelect']}"/>
<p:show label="Projects" value="${requestScope['userProjList']}"/>
<form method="post" action="${ctx}/Users.ads?action=editUser">
  <p><label>User id <input type="text" name="userId" value="<c:out value="${requestScope['userIdForSelect']}"/>"></label></p>
  <p><button type="submit">Edit</button></p>
</form>
<form method="post" action="${ctx}/Users.ads?action=deleteUser">
  <p><label>User id <input type="text" name="userId" value="<c:out value="${requestScope['userIdForSelect']}"/>"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
