<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Projects. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Projects</title></head>
<body>
<h1>Projects</h1>
<ul>
  <li><a href="${ctx}/Projects.ads?action=projectsTree&amp;option=resource">Projects</a></li>
  <li><a href="${ctx}/Projects.ads?action=loadProjectForm">New project</a></li>
</ul>
</body>
</html>
