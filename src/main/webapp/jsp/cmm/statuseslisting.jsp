<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release statuses. Shows: migrationStatusList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release statuses</title></head>
<body>
<h1>Release statuses</h1>
<p:show label="Release statuses" value="${requestScope['migrationStatusList']}"/>
<ul>
  <li><a href="${ctx}/MigrationStatusAction.ads?action=empty">New release status</a></li>
</ul>
</body>
</html>
