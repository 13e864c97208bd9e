<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete release object type. Shows: migrationObjectTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete release object type</title></head>
<body>
<h1>Delete release object type</h1>
<p:show label="Release object type" value="${requestScope['migrationObjectTypeId']}"/>
<form method="post" action="${ctx}/MigrationObjectTypeAction.ads?action=delete">
  <input type="hidden" name="migrationObjectTypeId" value="<c:out value="${migrationObjectTypeId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
