<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Loadmapcopystatusgrid (forward "loadmapcopystatusgrid" of MappingMultiCopyDeleteAction.pasteAllMaps, MappingMultiCopyDeleteAction.moveAllMaps). Shows: mapCopyStatusList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Loadmapcopystatusgrid</title></head>
<body>
<h1>Loadmapcopystatusgrid</h1>
<p:show label="Map Copy Status List" value="${requestScope['mapCopyStatusList']}"/>
</body>
</html>
