<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Add project users. Shows: Users, the form's available and selected user ids. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add project users</title></head>
<body>
<h1>Add project users</h1>
<p:show label="Users" value="${requestScope['Users']}"/>
<p:show label="Available users" value="${projectUserForm.availableUsersList}"/>
<p:show label="Project users" value="${projectUserForm.selectedUsersList}"/>
<form method="post" action="${ctx}/ProjectUsers.ads?action=addProjectUserById">
  <p><label>Project id <input type="text" name="projectId" value="<c:out value="${param.projectId}"/>"></label></p>
  <p><label>Users (comma-separated ids) <input type="text" name="allUsers"></label></p>
  <p><label>Roles <input type="text" name="assignedUserRoles"></label></p>
  <p><label>Responsibilities <input type="text" name="assignedResponsibilities"></label></p>
  <p><button type="submit">Add</button></p>
</form>
</body>
</html>
