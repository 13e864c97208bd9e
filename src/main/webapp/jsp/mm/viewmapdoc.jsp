<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Viewmapdoc (forward "viewmapdoc" of MappingServlet.addMapDocument, MappingServlet.getMapDocViewById). Shows: docMode, mapId, mapName, mapspec, projId, projectName, List, mode, status. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Viewmapdoc</title></head>
<body>
<h1>Viewmapdoc</h1>
<p:show label="Doc Mode" value="${requestScope['docMode']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Map Name" value="${requestScope['mapName']}"/>
<p:show label="Mapspec" value="${requestScope['mapspec']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Project Name" value="${requestScope['projectName']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
</body>
</html>
