<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: associatecodemaps. Forward "associatecodemaps" of CodesetManagerServlet (loadAssociatedMappings). Shows: mapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: associatecodemaps</title></head>
<body>
<h1>Codeset Manager: associatecodemaps</h1>
<p:show label="mapsList" value="${requestScope['mapsList']}"/>
</body>
</html>
