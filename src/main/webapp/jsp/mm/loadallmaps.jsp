<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Loadallmaps (forward "loadallmaps" of MappingServlet.getAllMaps, MappingServlet.loadAllMapsGrid, MappingServlet.searchMap). Shows: getAllMapsList, posStart, projId, subjectId, totalCount, List, mapName, mapSearchList, message. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Loadallmaps</title></head>
<body>
<h1>Loadallmaps</h1>
<p:show label="Get All Maps List" value="${requestScope['getAllMapsList']}"/>
<p:show label="Pos Start" value="${requestScope['posStart']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Total Count" value="${requestScope['totalCount']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Map Name" value="${requestScope['mapName']}"/>
<p:show label="Map Search List" value="${requestScope['mapSearchList']}"/>
<p:show label="Message" value="${requestScope['message']}"/>
</body>
</html>
