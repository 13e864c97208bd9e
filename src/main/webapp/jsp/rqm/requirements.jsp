<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements Manager. Shows: shareSpec. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements Manager</title></head>
<body>
<h1>Requirements Manager</h1>
<p:show label="Shared specification" value="${requestScope['shareSpec']}"/>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="loadRequirementsTree">
  <p><label>Tree node (JSON; {} for the projects) <input type="text" name="jsonString" value="<c:out value="{}"/>"></label></p>
  <p><button type="submit">Open the tree</button></p>
</form>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="loadRqmProjectsList">
  <p><button type="submit">List the projects</button></p>
</form>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="loadNewProjectForm">
  <p><button type="submit">New project</button></p>
</form>
</body>
</html>
