<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Map Assignments Form (forward "loadassignmentsform" of MappingServlet.loadMapAssignmentsForm). Shows: MappingManagerForm, appSettingsVo, mapId, projectId, subjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Map Assignments Form</title></head>
<body>
<h1>Load Map Assignments Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="App Settings Vo" value="${requestScope['appSettingsVo']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<h2>Save the assignments</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveMapAssignmentForm">
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><button type="submit">Save the assignments</button></p>
</form>
</body>
</html>
