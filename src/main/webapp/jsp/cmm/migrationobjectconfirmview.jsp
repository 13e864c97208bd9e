<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Confirm release object. Shows: migrationObjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Confirm release object</title></head>
<body>
<h1>Confirm release object</h1>
<p:show label="Release object" value="${requestScope['migrationObjectId']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=migrationobjectconfirm">
  <input type="hidden" name="migrationObjectId" value="<c:out value="${migrationObjectId}"/>">
  <p><button type="submit">Confirm</button></p>
</form>
</body>
</html>
