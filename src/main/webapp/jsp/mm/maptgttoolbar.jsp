<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping Target Toolbar (forward "maptgttoolbar" of MappingServlet.mappingTargetToolbar). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping Target Toolbar</title></head>
<body>
<h1>Mapping Target Toolbar</h1>
<p><a href="${ctx}/MappingServlet.ads?action=loadMappingTargetsGrid">Targets</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getMappingTargets">Target details</a></p>
</body>
</html>
