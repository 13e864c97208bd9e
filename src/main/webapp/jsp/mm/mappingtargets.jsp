<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Map Targets (forward "mappingtargets" of MappingServlet.getMapTargets). Shows: mapId, nodeId, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Map Targets</title></head>
<body>
<h1>Get Map Targets</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Node Id" value="${requestScope['nodeId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
</body>
</html>
