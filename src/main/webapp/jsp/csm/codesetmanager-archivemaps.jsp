<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: archivemaps. Forward "archivemaps" of CodesetManagerServlet (loadArchivedMaps). Shows: archivedMaps. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: archivemaps</title></head>
<body>
<h1>Codeset Manager: archivemaps</h1>
<p:show label="archivedMaps" value="${requestScope['archivedMaps']}"/>
</body>
</html>
