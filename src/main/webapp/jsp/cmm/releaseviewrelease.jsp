<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release. Shows: projectId, releaseId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release</title></head>
<body>
<h1>Release</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<ul>
  <li><a href="${ctx}/ReleaseAction.ads?action=view&amp;RELEASEID=${releaseId}">Details</a></li>
  <li><a href="${ctx}/MigrationObjectAction.ads?action=listing&amp;RELEASEID=${releaseId}">Release objects</a></li>
</ul>
</body>
</html>
