<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit project. Shows: projectName, projectDetails. Form bean: projectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit project</title></head>
<body>
<h1>Edit project</h1>
<p:show label="Project" value="${requestScope['projectName']}"/>
<p:show label="Details" value="${requestScope['projectDetails']}"/>
<p:show label="Form" value="${requestScope['projectForm']}"/>
<form method="post" action="${ctx}/Projects.ads?action=editProjectDetails">
  <p><label>projectId <input type="text" name="projectId"></label></p>
  <p><label>Name <input type="text" name="projectName"></label></p>
  <p><label>Description <textarea name="projectDescription"><c:out value=""/></textarea></label></p>
  <p><label>Cost centre <input type="text" name="projectCostCenter"></label></p>
  <p><label>Manager <input type="text" name="projectManagerName"></label></p>
  <p><label>IT sponsor <input type="text" name="projectITSponserName"></label></p>
  <p><label>Business sponsor <input type="text" name="projectBusinessSponcerName"></label></p>
  <p><label>ETL <input type="text" name="projectETL"></label></p>
  <p><label>Show null values <input type="text" name="showNullValue"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
