<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: loadpublishcodemapform. Forward "loadpublishcodemapform" of CodeMappingsPublishAction (publishCodemapForm). Shows: envList, CodesetMap, loadFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: loadpublishcodemapform</title></head>
<body>
<h1>Code mappings: loadpublishcodemapform</h1>
<p:show label="envList" value="${requestScope['envList']}"/>
<p:show label="CodesetMap" value="${requestScope['CodesetMap']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<form method="post" action="${ctx}/CodeMappingsPublishAction.ads?action=publishCodemap">
  <p><label>mapId <input type="text" name="mapId" value="<c:out value="${param.mapId}"/>"></label></p>
  <p><label>mapName <input type="text" name="mapName" value="<c:out value="${param.mapName}"/>"></label></p>
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>mapVersion <input type="text" name="mapVersion" value="<c:out value="${param.mapVersion}"/>"></label></p>
  <p><label>versionLabel <input type="text" name="versionLabel" value="<c:out value="${param.versionLabel}"/>"></label></p>
  <p><label>Changes <textarea name="changedDesc"><c:out value="${param.changedDesc}"/></textarea></label></p>
  <p><label>Environments (comma separated names) <input type="text" name="associatedEnvironemts" value="<c:out value="${param.associatedEnvironemts}"/>"></label></p>
  <p><button type="submit">Publish</button></p>
</form>
</body>
</html>
