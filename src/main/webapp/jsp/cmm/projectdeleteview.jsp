<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete project. Shows: projectForm. Form bean: projectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete project</title></head>
<body>
<h1>Delete project</h1>
<p:show label="Project" value="${requestScope['projectForm']}"/>
<form method="post" action="${ctx}/ProjectAction.ads?action=delete">
  <input type="hidden" name="projectId" value="<c:out value="${projectForm.projectId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
