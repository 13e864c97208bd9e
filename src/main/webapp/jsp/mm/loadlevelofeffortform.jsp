<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Level Of Effort Form (forward "loadlevelofeffortform" of MappingServlet.loadLevelOfEffortForm). Shows: MappingManagerForm, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Level Of Effort Form</title></head>
<body>
<h1>Load Level Of Effort Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<h2>Save the level of effort</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveLevelOfEffort">
  <p><label>Actual ETLEffort <input type="text" name="actualETLEffort" value="<c:out value="${not empty MappingManagerForm.actualETLEffort ? MappingManagerForm.actualETLEffort : not empty requestScope['actualETLEffort'] ? requestScope['actualETLEffort'] : param['actualETLEffort']}"/>"></label></p>
  <p><label>Actual Mapping Effort <input type="text" name="actualMappingEffort" value="<c:out value="${not empty MappingManagerForm.actualMappingEffort ? MappingManagerForm.actualMappingEffort : not empty requestScope['actualMappingEffort'] ? requestScope['actualMappingEffort'] : param['actualMappingEffort']}"/>"></label></p>
  <p><label>Actual Notes <textarea name="actualNotes"><c:out value="${not empty MappingManagerForm.actualNotes ? MappingManagerForm.actualNotes : not empty requestScope['actualNotes'] ? requestScope['actualNotes'] : param['actualNotes']}"/></textarea></label></p>
  <p><label>Plan ETLEffort <input type="text" name="planETLEffort" value="<c:out value="${not empty MappingManagerForm.planETLEffort ? MappingManagerForm.planETLEffort : not empty requestScope['planETLEffort'] ? requestScope['planETLEffort'] : param['planETLEffort']}"/>"></label></p>
  <p><label>Plan Mapping Effort <input type="text" name="planMappingEffort" value="<c:out value="${not empty MappingManagerForm.planMappingEffort ? MappingManagerForm.planMappingEffort : not empty requestScope['planMappingEffort'] ? requestScope['planMappingEffort'] : param['planMappingEffort']}"/>"></label></p>
  <p><label>Plan Notes <textarea name="planNotes"><c:out value="${not empty MappingManagerForm.planNotes ? MappingManagerForm.planNotes : not empty requestScope['planNotes'] ? requestScope['planNotes'] : param['planNotes']}"/></textarea></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Save the level of effort</button></p>
</form>
</body>
</html>
