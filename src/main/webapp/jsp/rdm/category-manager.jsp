<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference Data Manager. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference Data Manager</title></head>
<body>
<h1>Reference Data Manager</h1>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=loadReferenceCategories">
  <p><button type="submit">Folders</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=addReferenceCategory">
  <p><label>Name <input type="text" name="referenceCategoryName"></label></p>
  <p><label>Description <textarea name="referenceCategoryDesc"></textarea></label></p>
  <p><label>Parent folder id (0: none) <input type="text" name="referenceParentCategoryId"></label></p>
  <p><button type="submit">Add a folder</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=editReferenceCategory">
  <p><label>Folder id <input type="text" name="referenceCategoryId"></label></p>
  <p><label>Name <input type="text" name="referenceCategoryName"></label></p>
  <p><label>Description <textarea name="referenceCategoryDesc"></textarea></label></p>
  <p><button type="submit">Save a folder</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=deleteReferenceCategory">
  <p><label>Folder id <input type="text" name="referenceCategoryId"></label></p>
  <p><button type="submit">Delete a folder</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=assignUsersToFolder">
  <p><label>Folder id <input type="text" name="referenceCategoryId"></label></p>
  <p><button type="submit">Users of a folder</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=addNewReferenceTable">
  <p><button type="submit">New table</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=getReferenceValidations">
  <p><button type="submit">Validation rules</button></p>
</form>
<form method="post" action="${ctx}/PublishEnvironmentAction.ads?action=getEnvironments">
  <p><button type="submit">Publish environments</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=getAuditHistory">
  <p><button type="submit">History</button></p>
</form>
<form method="post" action="${ctx}/ReferenceCategoryAction.ads?action=doGlobalSearch" onsubmit="for (var i = 0, f = this.querySelectorAll('[data-base64]'); i < f.length; i++) f[i].value = btoa(unescape(encodeURIComponent(f[i].value)));">
  <p><label>Search text (sent Base64-encoded) <input type="text" name="searchString" data-base64></label></p>
  <p><label>Filter options <input type="text" name="filterOptions"></label></p>
  <p><button type="submit">Search</button></p>
</form>
</body>
</html>
