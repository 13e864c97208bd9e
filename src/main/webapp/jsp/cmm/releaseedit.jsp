<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit release. Shows: projectId, releaseId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit release</title></head>
<body>
<h1>Edit release</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<ul>
  <li><a href="${ctx}/ReleaseAction.ads?action=loadReleaseForm&amp;formMode=edit&amp;releaseId=${releaseId}&amp;projectId=${projectId}">Edit the release</a></li>
</ul>
</body>
</html>
