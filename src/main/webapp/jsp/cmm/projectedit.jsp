<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit project. Shows: projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit project</title></head>
<body>
<h1>Edit project</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=loadProjectForm&amp;formMode=edit&amp;projectId=${projectId}">Edit the project</a></li>
</ul>
</body>
</html>
