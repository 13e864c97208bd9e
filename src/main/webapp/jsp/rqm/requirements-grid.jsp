<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements projects. Shows: projectsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements projects</title></head>
<body>
<h1>Requirements projects</h1>
<p:show label="Projects" value="${requestScope['projectsList']}"/>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="getRQMProject">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">Edit a project</button></p>
</form>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="deleteRQMProject">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">Delete a project</button></p>
</form>
</body>
</html>
