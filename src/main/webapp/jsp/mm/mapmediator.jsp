<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapmediator (forward "mapmediator" of MappingServlet.getMapByName, MappingServlet.getMapByNameByTargetTable). Shows: isTester, mapChangeLogList, mapId, mode, projId, specificationLock, status, subjectId, translist, projectid, targetTabName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapmediator</title></head>
<body>
<h1>Mapmediator</h1>
<p:show label="Is Tester" value="${requestScope['isTester']}"/>
<p:show label="Map Change Log List" value="${requestScope['mapChangeLogList']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Specification Lock" value="${requestScope['specificationLock']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Translist" value="${requestScope['translist']}"/>
<p:show label="Projectid" value="${requestScope['projectid']}"/>
<p:show label="Target Tab Name" value="${requestScope['targetTabName']}"/>
</body>
</html>
