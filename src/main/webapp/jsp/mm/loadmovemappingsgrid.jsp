<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Move All Selected Maps (forward "loadmovemappingsgrid" of MappingMultiCopyDeleteAction.moveAllSelectedMaps). Shows: actionType, moveMappingsVoList, projectMapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Move All Selected Maps</title></head>
<body>
<h1>Move All Selected Maps</h1>
<p:show label="Action Type" value="${requestScope['actionType']}"/>
<p:show label="Move Mappings Vo List" value="${requestScope['moveMappingsVoList']}"/>
<p:show label="Project Maps List" value="${requestScope['projectMapsList']}"/>
</body>
</html>
