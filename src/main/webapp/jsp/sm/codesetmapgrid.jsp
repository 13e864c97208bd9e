<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "codesetmapgrid", answer of MetaDataServlet.getCodesetMapGrid. Shows: mapid, viewMapsFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>codesetmapgrid</title></head>
<body>
<h1>codesetmapgrid</h1>
<p:show label="mapid" value="${requestScope['mapid']}"/>
<p:show label="viewMapsFlag" value="${requestScope['viewMapsFlag']}"/>
</body>
</html>
