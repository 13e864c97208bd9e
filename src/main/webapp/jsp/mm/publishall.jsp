<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish All Maps (forward "publishall" of MappingPublishAction.publishAllMaps). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish All Maps</title></head>
<body>
<h1>Publish All Maps</h1>
<p><a href="${ctx}/MappingPublishAction.ads?action=publishAllMaps">Publish all</a></p>
<p><a href="${ctx}/MappingPublishAction.ads?action=multiPublish">Publish the selected</a></p>
</body>
</html>
