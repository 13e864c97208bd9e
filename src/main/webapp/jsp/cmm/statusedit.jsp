<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit release status. Shows: migrationStatusId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit release status</title></head>
<body>
<h1>Edit release status</h1>
<p:show label="Release status" value="${requestScope['migrationStatusId']}"/>
<ul>
  <li><a href="${ctx}/MigrationStatusAction.ads?action=loadMigrationStatusXML&amp;formMode=edit&amp;migrationStatusId=${migrationStatusId}">Edit the status</a></li>
</ul>
</body>
</html>
