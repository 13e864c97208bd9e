<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Projects. Shows: PROJECTS, releaseCountMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Projects</title></head>
<body>
<h1>Projects</h1>
<p:show label="Projects" value="${requestScope['PROJECTS']}"/>
<p:show label="Releases by project" value="${requestScope['releaseCountMap']}"/>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=empty">New project</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=releaseManager">Release manager</a></li>
</ul>
</body>
</html>
