<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New release object type. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New release object type</title></head>
<body>
<h1>New release object type</h1>
<form method="post" action="${ctx}/MigrationObjectTypeAction.ads?action=create">
  <p><label>Name <input type="text" name="migrationObjectTypeName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
