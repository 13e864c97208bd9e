<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validate release object. Shows: migrationObjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validate release object</title></head>
<body>
<h1>Validate release object</h1>
<p:show label="Release object" value="${requestScope['migrationObjectId']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=migrationobjectvalidate">
  <input type="hidden" name="migrationObjectId" value="<c:out value="${migrationObjectId}"/>">
  <p><button type="submit">Validate</button></p>
</form>
</body>
</html>
