<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Role. Shows: rolesVo, roleAssignedList, List, checkedIds. Form bean: rolesForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Role</title></head>
<body>
<h1>Role</h1>
<p:show label="Role" value="${requestScope['rolesVo']}"/>
<p:show label="Granted permissions" value="${requestScope['roleAssignedList']}"/>
<p:show label="Roles" value="${requestScope['List']}"/>
<p:show label="Checked permissions" value="${requestScope['checkedIds']}"/>
<p:show label="Form" value="${requestScope['rolesForm']}"/>
<form method="post" action="${ctx}/Roles.ads?action=newRole">
  <p><label>Role name <input type="text" name="roleName"></label></p>
  <p><label>Description <textarea name="roleDesc"><c:out value=""/></textarea></label></p>
  <p><label>Granted permissions (comma-separated ids) <textarea name="checkedPermissions"><c:out value=""/></textarea></label></p>
  <p><label>Removed permissions (comma-separated ids) <textarea name="unCheckedPermissions"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create the role</button></p>
</form>
<form method="post" action="${ctx}/Roles.ads?action=updateRole">
  <p><label>Role name <input type="text" name="roleName"></label></p>
  <p><label>Description <textarea name="roleDesc"><c:out value=""/></textarea></label></p>
  <p><label>Granted permissions (comma-separated ids) <textarea name="checkedPermissions"><c:out value=""/></textarea></label></p>
  <p><label>Removed permissions (comma-separated ids) <textarea name="unCheckedPermissions"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save the role</button></p>
</form>
</body>
</html>
