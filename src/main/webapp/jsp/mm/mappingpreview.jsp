<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Preview Mapping Grid (forward "mappingpreview" of MappingServlet.previewMappingGrid). Shows: aEnableHeader, aSkipHeader, deleteandreload, importedFileName, isLegacyMaps, loginUser, mapGridAttribs, mapId, mapName, projId, subjectId, versionandreload. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Preview Mapping Grid</title></head>
<body>
<h1>Preview Mapping Grid</h1>
<p:show label="A Enable Header" value="${requestScope['aEnableHeader']}"/>
<p:show label="A Skip Header" value="${requestScope['aSkipHeader']}"/>
<p:show label="Deleteandreload" value="${requestScope['deleteandreload']}"/>
<p:show label="Imported File Name" value="${requestScope['importedFileName']}"/>
<p:show label="Is Legacy Maps" value="${requestScope['isLegacyMaps']}"/>
<p:show label="Login User" value="${requestScope['loginUser']}"/>
<p:show label="Map Grid Attribs" value="${requestScope['mapGridAttribs']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Map Name" value="${requestScope['mapName']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Versionandreload" value="${requestScope['versionandreload']}"/>
<h2>Load the mapping</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=uploadCsv">
  <p><label>Enable Header Selection <input type="text" name="enableHeaderSelection" value="<c:out value="${not empty MappingManagerForm.enableHeaderSelection ? MappingManagerForm.enableHeaderSelection : not empty requestScope['enableHeaderSelection'] ? requestScope['enableHeaderSelection'] : param['enableHeaderSelection']}"/>"></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty MappingManagerForm.mapId ? MappingManagerForm.mapId : not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Map Name <input type="text" name="mapName" value="<c:out value="${not empty MappingManagerForm.mapName ? MappingManagerForm.mapName : not empty requestScope['mapName'] ? requestScope['mapName'] : param['mapName']}"/>"></label></p>
  <p><label>Message <textarea name="message"><c:out value="${not empty MappingManagerForm.message ? MappingManagerForm.message : not empty requestScope['message'] ? requestScope['message'] : param['message']}"/></textarea></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Skip Header Selection <input type="text" name="skipHeaderSelection" value="<c:out value="${not empty MappingManagerForm.skipHeaderSelection ? MappingManagerForm.skipHeaderSelection : not empty requestScope['skipHeaderSelection'] ? requestScope['skipHeaderSelection'] : param['skipHeaderSelection']}"/>"></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty MappingManagerForm.subjectId ? MappingManagerForm.subjectId : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><label>Deleteandreload <input type="text" name="deleteandreload" value="<c:out value="${not empty requestScope['deleteandreload'] ? requestScope['deleteandreload'] : param['deleteandreload']}"/>"></label></p>
  <p><label>Hdr Str <input type="text" name="hdrStr" value="<c:out value="${not empty requestScope['hdrStr'] ? requestScope['hdrStr'] : param['hdrStr']}"/>"></label></p>
  <p><label>Imported File Name <input type="text" name="importedFileName" value="<c:out value="${not empty requestScope['importedFileName'] ? requestScope['importedFileName'] : param['importedFileName']}"/>"></label></p>
  <p><label>Versionandreload <input type="text" name="versionandreload" value="<c:out value="${not empty requestScope['versionandreload'] ? requestScope['versionandreload'] : param['versionandreload']}"/>"></label></p>
  <p><button type="submit">Load the mapping</button></p>
</form>
</body>
</html>
