<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project user. Shows: allRolesForUser. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project user</title></head>
<body>
<h1>Project user</h1>
<p:show label="Roles" value="${requestScope['allRolesForUser']}"/>
<form method="post" action="${ctx}/ProjectUsers.ads?action=editProjectUser">
  <p><label>Project id <input type="text" name="projectId" value="<c:out value="${param.projectId}"/>"></label></p>
  <p><label>User id <input type="text" name="userId" value="<c:out value="${param.projectUserId}"/>"></label></p>
  <p><label>Roles <input type="text" name="assignedUserRoles" value="<c:out value="${param.Assignedrole}"/>"></label></p>
  <p><label>Responsibilities <input type="text" name="assignedResponsibilities"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
