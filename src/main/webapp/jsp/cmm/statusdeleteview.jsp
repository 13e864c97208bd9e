<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete release status. Shows: migrationStatusId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete release status</title></head>
<body>
<h1>Delete release status</h1>
<p:show label="Release status" value="${requestScope['migrationStatusId']}"/>
<form method="post" action="${ctx}/MigrationStatusAction.ads?action=delete">
  <input type="hidden" name="migrationStatusId" value="<c:out value="${migrationStatusId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
