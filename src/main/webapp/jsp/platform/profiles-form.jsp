<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Profile. Shows: flag, profileVo, profileNames, loginUser, roleId, allUsers, usersToBeSelect, canOverrideUsersIds. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Profile</title></head>
<body>
<h1>Profile</h1>
<p:show label="Mode" value="${requestScope['flag']}"/>
<p:show label="Profile" value="${requestScope['profileVo']}"/>
<p:show label="Existing profiles" value="${requestScope['profileNames']}"/>
<p:show label="User" value="${requestScope['loginUser']}"/>
<p:show label="Role" value="${requestScope['roleId']}"/>
<p:show label="Users" value="${requestScope['allUsers']}"/>
<p:show label="Selected users" value="${requestScope['usersToBeSelect']}"/>
<p:show label="Users who may override" value="${requestScope['canOverrideUsersIds']}"/>
<form method="post" action="${ctx}/Profiles.ads?action=addProfile">
  <p><label>profileId <input type="text" name="profileId"></label></p>
  <p><label>Name <input type="text" name="profileName"></label></p>
  <p><label>Description <textarea name="description"><c:out value=""/></textarea></label></p>
  <p><label>Type <input type="text" name="profileType"></label></p>
  <p><label>Owner <input type="text" name="ownerUserId"></label></p>
  <p><label>Users who may override (comma-separated) <input type="text" name="canOverrideUsers"></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/Profiles.ads?action=updateProfile">
  <p><label>profileId <input type="text" name="profileId"></label></p>
  <p><label>Name <input type="text" name="profileName"></label></p>
  <p><label>Description <textarea name="description"><c:out value=""/></textarea></label></p>
  <p><label>Type <input type="text" name="profileType"></label></p>
  <p><label>Owner <input type="text" name="ownerUserId"></label></p>
  <p><label>Users who may override (comma-separated) <input type="text" name="canOverrideUsers"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
