<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release object types. Shows: migrationObjectTypeList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release object types</title></head>
<body>
<h1>Release object types</h1>
<p:show label="Release object types" value="${requestScope['migrationObjectTypeList']}"/>
<ul>
  <li><a href="${ctx}/MigrationObjectTypeAction.ads?action=empty">New release object type</a></li>
</ul>
</body>
</html>
