<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New Map (forward "newmap" of MappingServlet.newMap). Shows: mapNames, projectId, subjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New Map</title></head>
<body>
<h1>New Map</h1>
<p:show label="Map Names" value="${requestScope['mapNames']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<h2>Add the mapping</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=addMapping">
  <p><label>Auto Update Source <input type="text" name="autoUpdateSource" value="<c:out value="${not empty MappingManagerForm.autoUpdateSource ? MappingManagerForm.autoUpdateSource : not empty requestScope['autoUpdateSource'] ? requestScope['autoUpdateSource'] : param['autoUpdateSource']}"/>"></label></p>
  <p><label>Auto Update Target <input type="text" name="autoUpdateTarget" value="<c:out value="${not empty MappingManagerForm.autoUpdateTarget ? MappingManagerForm.autoUpdateTarget : not empty requestScope['autoUpdateTarget'] ? requestScope['autoUpdateTarget'] : param['autoUpdateTarget']}"/>"></label></p>
  <p><label>Email Comments <textarea name="emailComments"><c:out value="${not empty MappingManagerForm.emailComments ? MappingManagerForm.emailComments : not empty requestScope['emailComments'] ? requestScope['emailComments'] : param['emailComments']}"/></textarea></label></p>
  <p><label>Map Description <textarea name="mapDescription"><c:out value="${not empty MappingManagerForm.mapDescription ? MappingManagerForm.mapDescription : not empty requestScope['mapDescription'] ? requestScope['mapDescription'] : param['mapDescription']}"/></textarea></label></p>
  <p><label>Map Name <input type="text" name="mapName" value="<c:out value="${not empty MappingManagerForm.mapName ? MappingManagerForm.mapName : not empty requestScope['mapName'] ? requestScope['mapName'] : param['mapName']}"/>"></label></p>
  <p><label>Send Email On New Map Creation <input type="text" name="sendEmailOnNewMapCreation" value="<c:out value="${not empty MappingManagerForm.sendEmailOnNewMapCreation ? MappingManagerForm.sendEmailOnNewMapCreation : not empty requestScope['sendEmailOnNewMapCreation'] ? requestScope['sendEmailOnNewMapCreation'] : param['sendEmailOnNewMapCreation']}"/>"></label></p>
  <p><label>Version Label <input type="text" name="versionLabel" value="<c:out value="${not empty MappingManagerForm.versionLabel ? MappingManagerForm.versionLabel : not empty requestScope['versionLabel'] ? requestScope['versionLabel'] : param['versionLabel']}"/>"></label></p>
  <p><label>Xml Job Ref <input type="text" name="xmlJobRef" value="<c:out value="${not empty MappingManagerForm.xmlJobRef ? MappingManagerForm.xmlJobRef : not empty requestScope['xmlJobRef'] ? requestScope['xmlJobRef'] : param['xmlJobRef']}"/>"></label></p>
  <p><label>Add Flag <input type="text" name="addFlag" value="<c:out value="${not empty requestScope['addFlag'] ? requestScope['addFlag'] : param['addFlag']}"/>"></label></p>
  <p><label>Proj Id <input type="text" name="projId" value="<c:out value="${not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projectId'] ? param['projectId'] : not empty param['project'] ? param['project'] : param['projId']}"/>"></label></p>
  <p><label>Sub Id <input type="text" name="subId" value="<c:out value="${not empty requestScope['subId'] ? requestScope['subId'] : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty param['subjectId'] ? param['subjectId'] : param['subId']}"/>"></label></p>
  <p><button type="submit">Add the mapping</button></p>
</form>
</body>
</html>
