<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Testing Notes Form (forward "loadtestingnotesform" of MappingServlet.loadTestingNotesForm). Shows: MappingManagerForm, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Testing Notes Form</title></head>
<body>
<h1>Load Testing Notes Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<h2>Save the testing notes</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveTestingNotes">
  <p><label>Test Disposition <input type="text" name="testDisposition" value="<c:out value="${not empty MappingManagerForm.testDisposition ? MappingManagerForm.testDisposition : not empty requestScope['testDisposition'] ? requestScope['testDisposition'] : param['testDisposition']}"/>"></label></p>
  <p><label>Test Notes Desc <textarea name="testNotesDesc"><c:out value="${not empty MappingManagerForm.testingNotes ? MappingManagerForm.testingNotes : not empty requestScope['testNotesDesc'] ? requestScope['testNotesDesc'] : param['testNotesDesc']}"/></textarea></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Save the testing notes</button></p>
</form>
</body>
</html>
