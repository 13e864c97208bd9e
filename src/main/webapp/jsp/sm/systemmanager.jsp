<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemmanager", answer of SystemManager.systemManager. Shows: systemCodeGenTemphMap, operation, objectId, objectTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemmanager</title></head>
<body>
<h1>systemmanager</h1>
<p:show label="systemCodeGenTemphMap" value="${requestScope['systemCodeGenTemphMap']}"/>
<p:show label="operation" value="${requestScope['operation']}"/>
<p:show label="objectId" value="${requestScope['objectId']}"/>
<p:show label="objectTypeId" value="${requestScope['objectTypeId']}"/>
</body>
</html>
