<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Form. Shows: formMode, migrationDocumentForm. Form bean: migrationDocumentForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Form</title></head>
<body>
<h1>Form</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Form" value="${requestScope['migrationDocumentForm']}"/>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/MigrationDocumentAction.ads?action=update" enctype="multipart/form-data">
  <input type="hidden" name="migrationDocumentId" value="<c:out value="${migrationDocumentForm.migrationDocumentId}"/>">
  <p><label>Name <input type="text" name="migrationDocumentName" value="<c:out value="${migrationDocumentForm.migrationDocumentName}"/>"></label></p>
  <p><label>Description <textarea name="migrationDocumentDescription"><c:out value="${migrationDocumentForm.migrationDocumentDescription}"/></textarea></label></p>
  <p><label>File <input type="file" name="migrationDocumentFile"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
