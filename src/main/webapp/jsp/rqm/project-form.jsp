<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements project. Shows: formMode, allProjNames, rqmProjectForm. Form bean: rqmProjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements project</title></head>
<body>
<h1>Requirements project</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Other projects" value="${requestScope['allProjNames']}"/>
<p:show label="Project" value="${requestScope['rqmProjectForm']}"/>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="${requestScope['formMode'] == 'edit' ? 'editRQMProject' : 'insertNewRQMProject'}">
  <input type="hidden" name="rqmProjectId" value="<c:out value="${requestScope['rqmProjectForm'].rqmProjectId}"/>">
  <p><label>Name <input type="text" name="rqmProjectName" value="<c:out value="${requestScope['rqmProjectForm'].rqmProjectName}"/>"></label></p>
  <p><label>Description <textarea name="rqmProjectDescription"><c:out value="${requestScope['rqmProjectForm'].rqmProjectDescription}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
