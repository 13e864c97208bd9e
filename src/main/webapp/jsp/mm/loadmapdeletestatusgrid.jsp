<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete All Maps (forward "loadmapdeletestatusgrid" of MappingMultiCopyDeleteAction.deleteAllMaps). Shows: mapDeleteStatusList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete All Maps</title></head>
<body>
<h1>Delete All Maps</h1>
<p:show label="Map Delete Status List" value="${requestScope['mapDeleteStatusList']}"/>
</body>
</html>
