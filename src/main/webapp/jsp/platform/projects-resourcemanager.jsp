<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Resource Manager. Shows: pageName, activeTab, userId, previewThemeValue. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Resource Manager</title></head>
<body>
<h1>Resource Manager</h1>
<p:show label="Page" value="${requestScope['pageName']}"/>
<p:show label="Tab" value="${requestScope['activeTab']}"/>
<p:show label="User" value="${requestScope['userId']}"/>
<p:show label="Theme" value="${requestScope['previewThemeValue']}"/>
<ul>
  <li><a href="${ctx}/Projects.ads?action=projectsTree&amp;option=resource">Projects</a></li>
  <li><a href="${ctx}/Projects.ads?action=loadProjectForm">New project</a></li>
  <li><a href="${ctx}/Users.ads?action=getAllUsers">Users</a></li>
  <li><a href="${ctx}/Users.ads?action=getAllRolesForUserAdd">New user</a></li>
  <li><a href="${ctx}/Roles.ads?action=getAllRoles">Roles</a></li>
  <li><a href="${ctx}/Roles.ads?action=addRole">New role</a></li>
  <li><a href="${ctx}/Profiles.ads?action=loadProfilesTree">Profiles</a></li>
  <li><a href="${ctx}/Plugins.ads?action=getPlugins">Plugins</a></li>
  <li><a href="${ctx}/ColumnClassAction.ads?action=listing">Column classes</a></li>
  <li><a href="${ctx}/TableClassAction.ads?action=listing">Table classes</a></li>
  <li><a href="${ctx}/SDIClassificationAction.ads?action=listing">SDI classifications</a></li>
  <li><a href="${ctx}/StatusAction.ads?action=listing">States</a></li>
  <li><a href="${ctx}/SubStatusAction.ads?action=listing">Sub-states</a></li>
  <li><a href="${ctx}/Login.ads?action=changePasswordForm">Change password</a></li>
  <li><a href="${ctx}/Login.ads?action=logout">Sign out</a></li>
</ul>
</body>
</html>
