<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping Manager (forward "mappingmanager" of MappingServlet.mappingManager). Shows: busMappingWinFlag, extmappingWinFlag, objectId, objectTypeId, operation, publishLinkFlag, sequenceId, shareMap, transMappingWinFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping Manager</title></head>
<body>
<h1>Mapping Manager</h1>
<p:show label="Bus Mapping Win Flag" value="${requestScope['busMappingWinFlag']}"/>
<p:show label="Extmapping Win Flag" value="${requestScope['extmappingWinFlag']}"/>
<p:show label="Object Id" value="${requestScope['objectId']}"/>
<p:show label="Object Type Id" value="${requestScope['objectTypeId']}"/>
<p:show label="Operation" value="${requestScope['operation']}"/>
<p:show label="Publish Link Flag" value="${requestScope['publishLinkFlag']}"/>
<p:show label="Sequence Id" value="${requestScope['sequenceId']}"/>
<p:show label="Share Map" value="${requestScope['shareMap']}"/>
<p:show label="Trans Mapping Win Flag" value="${requestScope['transMappingWinFlag']}"/>
</body>
</html>
