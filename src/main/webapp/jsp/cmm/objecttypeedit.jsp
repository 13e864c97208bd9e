<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit release object type. Shows: migrationObjectTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit release object type</title></head>
<body>
<h1>Edit release object type</h1>
<p:show label="Release object type" value="${requestScope['migrationObjectTypeId']}"/>
<ul>
  <li><a href="${ctx}/MigrationObjectTypeAction.ads?action=loadMigrationObjectTypeXML&amp;formMode=edit&amp;migrationObjectTypeId=${migrationObjectTypeId}">Edit the type</a></li>
</ul>
</body>
</html>
