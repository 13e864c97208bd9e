<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Workflow folder. Shows: formMode, workflowFolder, allFoldersNames. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Workflow folder</title></head>
<body>
<h1>Workflow folder</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Folder" value="${requestScope['workflowFolder']}"/>
<p:show label="Other folders" value="${requestScope['allFoldersNames']}"/>
<form method="post" action="${ctx}/FolderAction.ads?action=${formMode eq 'edit' ? 'editFolder' : 'addFolder'}">
  <input type="hidden" name="id" value="<c:out value="${empty workflowFolder ? 0 : workflowFolder.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${workflowFolder.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${workflowFolder.description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
