<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Map Doc Details (forward "documentlist" of MappingServlet.mapDocDetails). Shows: gridType, handlerObject, mapId, mapspec, mode, projId, status, subId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Map Doc Details</title></head>
<body>
<h1>Map Doc Details</h1>
<p:show label="Grid Type" value="${requestScope['gridType']}"/>
<p:show label="Handler Object" value="${requestScope['handlerObject']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mapspec" value="${requestScope['mapspec']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
<p:show label="Sub Id" value="${requestScope['subId']}"/>
</body>
</html>
