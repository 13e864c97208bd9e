<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Map Spec Overview Form (forward "loadarchivemapspecform" of MappingServlet.loadMapSpecOverviewForm). Shows: MappingManagerForm, appSettingsVo, mapId, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Map Spec Overview Form</title></head>
<body>
<h1>Load Map Spec Overview Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="App Settings Vo" value="${requestScope['appSettingsVo']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
</body>
</html>
