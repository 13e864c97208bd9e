<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete release object. Shows: migrationObjectForm. Form bean: migrationObjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete release object</title></head>
<body>
<h1>Delete release object</h1>
<p:show label="Release object" value="${requestScope['migrationObjectForm']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=delete">
  <input type="hidden" name="migrationObjectId" value="<c:out value="${migrationObjectForm.migrationObjectId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
