<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New Version (forward "newversion" of MappingServlet.newVersion). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New Version</title></head>
<body>
<h1>New Version</h1>
<h2>Create the version</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=addMapVersion">
  <p><label>Email Comments <textarea name="emailComments"><c:out value="${not empty MappingManagerForm.emailComments ? MappingManagerForm.emailComments : not empty requestScope['emailComments'] ? requestScope['emailComments'] : param['emailComments']}"/></textarea></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty MappingManagerForm.mapId ? MappingManagerForm.mapId : not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Send Email On Version Creation <input type="text" name="sendEmailOnVersionCreation" value="<c:out value="${not empty MappingManagerForm.sendEmailOnVersionCreation ? MappingManagerForm.sendEmailOnVersionCreation : not empty requestScope['sendEmailOnVersionCreation'] ? requestScope['sendEmailOnVersionCreation'] : param['sendEmailOnVersionCreation']}"/>"></label></p>
  <p><label>Source Id <input type="text" name="sourceId" value="<c:out value="${not empty requestScope['sourceId'] ? requestScope['sourceId'] : param['sourceId']}"/>"></label></p>
  <p><label>Target Id <input type="text" name="targetId" value="<c:out value="${not empty requestScope['targetId'] ? requestScope['targetId'] : param['targetId']}"/>"></label></p>
  <p><label>Map Name <input type="text" name="mapName" value="<c:out value="${not empty requestScope['mapName'] ? requestScope['mapName'] : param['mapName']}"/>"></label></p>
  <p><label>Map Version <input type="text" name="mapVersion" value="<c:out value="${not empty requestScope['mapVersion'] ? requestScope['mapVersion'] : param['mapVersion']}"/>"></label></p>
  <p><label>Version Label <input type="text" name="versionLabel" value="<c:out value="${not empty requestScope['versionLabel'] ? requestScope['versionLabel'] : param['versionLabel']}"/>"></label></p>
  <p><label>Change Desc <textarea name="changeDesc"><c:out value="${not empty requestScope['changeDesc'] ? requestScope['changeDesc'] : param['changeDesc']}"/></textarea></label></p>
  <p><button type="submit">Create the version</button></p>
</form>
</body>
</html>
