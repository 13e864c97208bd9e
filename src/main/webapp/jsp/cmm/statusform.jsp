<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release status. Shows: formMode, migrationStatusForm. Form bean: migrationStatusForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release status</title></head>
<body>
<h1>Release status</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Release status" value="${requestScope['migrationStatusForm']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/MigrationStatusAction.ads?action=create">
  <p><label>Name <input type="text" name="migrationStatusName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Font colour <input type="text" name="fontColor" value=""></label></p>
  <p><label>Colour <input type="text" name="color" value=""></label></p>
  <p><label>Border colour <input type="text" name="borderColor" value=""></label></p>
  <p><label>Border type <input type="text" name="borderType" value=""></label></p>
  <p><label>Preview <input type="text" name="preview" value=""></label></p>
  <p><label>Release object font colour <input type="text" name="rOStatusFColor" value=""></label></p>
  <p><label>Release object colour <input type="text" name="rOStatusBColor" value=""></label></p>
  <p><label>Release object border colour <input type="text" name="rOStatusBorderColor" value=""></label></p>
  <p><label>Release object border type <input type="text" name="rOStatusBorderType" value=""></label></p>
  <p><label>Release object preview <input type="text" name="rOStatusPreview" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/MigrationStatusAction.ads?action=update">
  <input type="hidden" name="migrationStatusId" value="<c:out value="${migrationStatusForm.migrationStatusId}"/>">
  <p><label>Name <input type="text" name="migrationStatusName" value="<c:out value="${migrationStatusForm.migrationStatusName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${migrationStatusForm.description}"/></textarea></label></p>
  <p><label>Font colour <input type="text" name="fontColor" value="<c:out value="${migrationStatusForm.fontColor}"/>"></label></p>
  <p><label>Colour <input type="text" name="color" value="<c:out value="${migrationStatusForm.color}"/>"></label></p>
  <p><label>Border colour <input type="text" name="borderColor" value="<c:out value="${migrationStatusForm.borderColor}"/>"></label></p>
  <p><label>Border type <input type="text" name="borderType" value="<c:out value="${migrationStatusForm.borderType}"/>"></label></p>
  <p><label>Preview <input type="text" name="preview" value="<c:out value="${migrationStatusForm.preview}"/>"></label></p>
  <p><label>Release object font colour <input type="text" name="rOStatusFColor" value="<c:out value="${migrationStatusForm.rOStatusFColor}"/>"></label></p>
  <p><label>Release object colour <input type="text" name="rOStatusBColor" value="<c:out value="${migrationStatusForm.rOStatusBColor}"/>"></label></p>
  <p><label>Release object border colour <input type="text" name="rOStatusBorderColor" value="<c:out value="${migrationStatusForm.rOStatusBorderColor}"/>"></label></p>
  <p><label>Release object border type <input type="text" name="rOStatusBorderType" value="<c:out value="${migrationStatusForm.rOStatusBorderType}"/>"></label></p>
  <p><label>Release object preview <input type="text" name="rOStatusPreview" value="<c:out value="${migrationStatusForm.rOStatusPreview}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
