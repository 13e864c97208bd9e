<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release object type. Shows: formMode, migrationObjectTypeForm. Form bean: migrationObjectTypeForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release object type</title></head>
<body>
<h1>Release object type</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Release object type" value="${requestScope['migrationObjectTypeForm']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/MigrationObjectTypeAction.ads?action=create">
  <p><label>Name <input type="text" name="migrationObjectTypeName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/MigrationObjectTypeAction.ads?action=update">
  <input type="hidden" name="migrationObjectTypeId" value="<c:out value="${migrationObjectTypeForm.migrationObjectTypeId}"/>">
  <p><label>Name <input type="text" name="migrationObjectTypeName" value="<c:out value="${migrationObjectTypeForm.migrationObjectTypeName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${migrationObjectTypeForm.description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
