<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project. Shows: projectName, projectDetails, allProjNames, Project_ETLs. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project</title></head>
<body>
<h1>Project</h1>
<p:show label="Project" value="${requestScope['projectName']}"/>
<p:show label="Details" value="${requestScope['projectDetails']}"/>
<p:show label="All projects" value="${requestScope['allProjNames']}"/>
<p:show label="ETLs" value="${requestScope['Project_ETLs']}"/>
<form method="post" action="${ctx}/Projects.ads?action=editProjectView">
  <p><label>Project id <input type="text" name="projectId" value="<c:out value="${param.projectId}"/>"></label></p>
  <p><button type="submit">Edit</button></p>
</form>
<form method="post" action="${ctx}/Projects.ads?action=deleteProject">
  <p><label>Project id <input type="text" name="projectId" value="<c:out value="${param.projectId}"/>"></label></p>
  <p><label>Project name <input type="text" name="projectName" value="<c:out value="${requestScope['projectName']}"/>"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
