<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish environments. Shows: environmentsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish environments</title></head>
<body>
<h1>Publish environments</h1>
<p:show label="Environments" value="${requestScope['environmentsList']}"/>
<form method="post" action="${ctx}/PublishEnvironmentAction.ads?action=addPublishEnvironment">
  <p><label>Name <input type="text" name="environmentName"></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/PublishEnvironmentAction.ads?action=updatePublishEnvironment">
  <p><label>Environment id <input type="text" name="environmentId"></label></p>
  <p><label>Name <input type="text" name="environmentName"></label></p>
  <p><button type="submit">Rename</button></p>
</form>
<form method="post" action="${ctx}/PublishEnvironmentAction.ads?action=deleteEnvironment">
  <p><label>Environment id <input type="text" name="environmentId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<form method="post" action="${ctx}/PublishEnvironmentAction.ads?action=loadPublishEnvironments">
  <p><button type="submit">Environments tree</button></p>
</form>
</body>
</html>
