<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Codeset Map Spec (forward "codesetmapspec" of MappingServlet.getCodesetMapSpec). Shows: maps. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Codeset Map Spec</title></head>
<body>
<h1>Get Codeset Map Spec</h1>
<p:show label="Maps" value="${requestScope['maps']}"/>
</body>
</html>
