<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Users of a folder. Shows: referenceCategoryForm. Form bean: referenceCategoryForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Users of a folder</title></head>
<body>
<h1>Users of a folder</h1>
<p:show label="Form" value="${requestScope['referenceCategoryForm']}"/>
<p>Available: <c:out value="${referenceCategoryForm.availableUsersList}"/></p>
<p>Assigned: <c:out value="${referenceCategoryForm.selectedUsersList}"/></p>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=doAssingUsersToFolder">
  <p><label>Folder id <input type="text" name="referenceCategoryId" value="<c:out value="${referenceCategoryForm.referenceCategoryId}"/>"></label></p>
  <p><label>Users to assign (comma-separated) <input type="text" name="selectedUsers"></label></p>
  <p><button type="submit">Assign</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=retractUsers">
  <p><label>Folder id <input type="text" name="referenceCategoryId" value="<c:out value="${referenceCategoryForm.referenceCategoryId}"/>"></label></p>
  <p><label>Users to retract (comma-separated) <input type="text" name="selectedUsers"></label></p>
  <p><button type="submit">Retract</button></p>
</form>
</body>
</html>
