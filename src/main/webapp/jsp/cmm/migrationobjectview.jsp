<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release object. Shows: migrationObjectForm. Form bean: migrationObjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release object</title></head>
<body>
<h1>Release object</h1>
<p:show label="Release object" value="${requestScope['migrationObjectForm']}"/>
<ul>
  <li><a href="${ctx}/MigrationObjectDownload.ads?MIGRATIONOBJECTID=${migrationObjectForm.migrationObjectId}">Download the file</a></li>
</ul>
</body>
</html>
