<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete form. Shows: formId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete form</title></head>
<body>
<h1>Delete form</h1>
<p:show label="Form" value="${requestScope['formId']}"/>
<form method="post" action="${ctx}/MigrationDocumentAction.ads?action=delete">
  <input type="hidden" name="migrationDocumentId" value="<c:out value="${formId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
