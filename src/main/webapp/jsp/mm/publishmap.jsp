<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish Map (forward "publishmap" of MappingPublishAction.publishMap). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish Map</title></head>
<body>
<h1>Publish Map</h1>
<h2>Publish</h2>
<form method="post" action="${ctx}/MappingPublishAction.ads?action=publishMapping">
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><label>Map Name <input type="text" name="mapName" value="<c:out value="${not empty requestScope['mapName'] ? requestScope['mapName'] : param['mapName']}"/>"></label></p>
  <p><label>Map Version <input type="text" name="mapVersion" value="<c:out value="${not empty requestScope['mapVersion'] ? requestScope['mapVersion'] : param['mapVersion']}"/>"></label></p>
  <p><label>Version Label <input type="text" name="versionLabel" value="<c:out value="${not empty requestScope['versionLabel'] ? requestScope['versionLabel'] : param['versionLabel']}"/>"></label></p>
  <p><label>Change Desc <textarea name="changeDesc"><c:out value="${not empty requestScope['changeDesc'] ? requestScope['changeDesc'] : param['changeDesc']}"/></textarea></label></p>
  <p><label>Publish Notes <textarea name="publishNotes"><c:out value="${not empty requestScope['publishNotes'] ? requestScope['publishNotes'] : param['publishNotes']}"/></textarea></label></p>
  <p><label>Effective Date <input type="text" name="effectiveDate" value="<c:out value="${not empty requestScope['effectiveDate'] ? requestScope['effectiveDate'] : param['effectiveDate']}"/>"></label></p>
  <p><button type="submit">Publish</button></p>
</form>
</body>
</html>
