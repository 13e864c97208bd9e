<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New project. Shows: projectnames. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New project</title></head>
<body>
<h1>New project</h1>
<p:show label="Existing projects" value="${requestScope['projectnames']}"/>
<form method="post" action="${ctx}/ProjectAction.ads?action=create">
  <p><label>Name <input type="text" name="projectName" value=""></label></p>
  <p><label>Description <textarea name="projectDescription"></textarea></label></p>
  <p><label>Resource name <input type="text" name="resourceDetails.resourceName" value=""></label></p>
  <p><label>Resource description <textarea name="resourceDetails.resourceDescription"></textarea></label></p>
  <p><label>Resource cell phone <input type="text" name="resourceDetails.resourceCellPhone" value=""></label></p>
  <p><label>Resource work phone <input type="text" name="resourceDetails.resourceWorkPhone" value=""></label></p>
  <p><label>Resource e-mail <input type="text" name="resourceDetails.resourceEmail" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
