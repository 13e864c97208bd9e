<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mappings to promote. Shows: releaseId, migObjectVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mappings to promote</title></head>
<body>
<h1>Mappings to promote</h1>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<p:show label="Release objects" value="${requestScope['migObjectVoList']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=validatePromote">
  <p><label>Maps (projectId:subjectId:mapId:mapName:version:objectId:fromEnvId, by commas) <input type="text" name="promoteMapsList" value=""></label></p>
  <p><label>Environment id <input type="text" name="rmEnvId" value=""></label></p>
  <p><label>Environment <input type="text" name="rmEnvName" value=""></label></p>
  <p><label>Environment type <input type="text" name="rmEnvType" value=""></label></p>
  <p><button type="submit">Check</button></p>
</form>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=promoteAll">
  <p><label>Maps (same form) <input type="text" name="mapIdsToPublish" value=""></label></p>
  <p><label>versionLabel~notes~effectiveDate~envId:envType~changeDesc~envName <input type="text" name="promoteInfo" value=""></label></p>
  <p><label>Target project id (-1: same) <input type="text" name="promoteToProjectId" value=""></label></p>
  <p><label>Target subject id (-1: none) <input type="text" name="promoteToSubjectId" value=""></label></p>
  <p><button type="submit">Promote</button></p>
</form>
</body>
</html>
