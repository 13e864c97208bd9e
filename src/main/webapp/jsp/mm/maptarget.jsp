<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Mapping Targets (forward "maptarget" of MappingServlet.getMappingTargets). Shows: mapId, mode, projId, status, subjectId, targetTabName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Mapping Targets</title></head>
<body>
<h1>Get Mapping Targets</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Target Tab Name" value="${requestScope['targetTabName']}"/>
</body>
</html>
