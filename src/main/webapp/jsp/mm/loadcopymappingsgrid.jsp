<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Paste All Selected Maps (forward "loadcopymappingsgrid" of MappingMultiCopyDeleteAction.pasteAllSelectedMaps). Shows: actionType, addCommentsOnCopyMap, copyMappingsVoList, projectMapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Paste All Selected Maps</title></head>
<body>
<h1>Paste All Selected Maps</h1>
<p:show label="Action Type" value="${requestScope['actionType']}"/>
<p:show label="Add Comments On Copy Map" value="${requestScope['addCommentsOnCopyMap']}"/>
<p:show label="Copy Mappings Vo List" value="${requestScope['copyMappingsVoList']}"/>
<p:show label="Project Maps List" value="${requestScope['projectMapsList']}"/>
</body>
</html>
