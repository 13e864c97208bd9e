<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project. Shows: formMode, projectForm, projectnames, Project_ETLs. Form bean: projectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project</title></head>
<body>
<h1>Project</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Project" value="${requestScope['projectForm']}"/>
<p:show label="Projects" value="${requestScope['projectnames']}"/>
<p:show label="ETLs" value="${requestScope['Project_ETLs']}"/>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/ProjectAction.ads?action=update">
  <input type="hidden" name="projectId" value="<c:out value="${projectForm.projectId}"/>">
  <p><label>Name <input type="text" name="projectName" value="<c:out value="${projectForm.projectName}"/>"></label></p>
  <p><label>Description <textarea name="projectDescription"><c:out value="${projectForm.projectDescription}"/></textarea></label></p>
  <p><label>Resource name <input type="text" name="resourceDetails.resourceName" value="<c:out value="${projectForm.resourceDetails.resourceName}"/>"></label></p>
  <p><label>Resource description <textarea name="resourceDetails.resourceDescription"><c:out value="${projectForm.resourceDetails.resourceDescription}"/></textarea></label></p>
  <p><label>Resource cell phone <input type="text" name="resourceDetails.resourceCellPhone" value="<c:out value="${projectForm.resourceDetails.resourceCellPhone}"/>"></label></p>
  <p><label>Resource work phone <input type="text" name="resourceDetails.resourceWorkPhone" value="<c:out value="${projectForm.resourceDetails.resourceWorkPhone}"/>"></label></p>
  <p><label>Resource e-mail <input type="text" name="resourceDetails.resourceEmail" value="<c:out value="${projectForm.resourceDetails.resourceEmail}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
