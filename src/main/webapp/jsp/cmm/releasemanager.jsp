<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release manager. Shows: projectId, releaseId, releaseObjectId, displayTab. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release manager</title></head>
<body>
<h1>Release manager</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<p:show label="Release object" value="${requestScope['releaseObjectId']}"/>
<p:show label="Tab" value="${requestScope['displayTab']}"/>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=listing">Projects</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmSystemTables">System tables</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmSettings">Settings</a></li>
  <li><a href="${ctx}/MigrationDocumentAction.ads?action=listing">Forms</a></li>
</ul>
</body>
</html>
