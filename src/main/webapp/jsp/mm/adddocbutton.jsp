<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Add Map Doc Button (forward "adddocbutton" of MappingServlet.addMapDocButton). Shows: mapId, mode, projId, status. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add Map Doc Button</title></head>
<body>
<h1>Add Map Doc Button</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
<h2>Add a document</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=addMapDocument">
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Proj Id <input type="text" name="projId" value="<c:out value="${not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projectId'] ? param['projectId'] : not empty param['project'] ? param['project'] : param['projId']}"/>"></label></p>
  <p><button type="submit">Add a document</button></p>
</form>
</body>
</html>
