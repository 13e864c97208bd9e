<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Archive Maps (forward "archivemaps" of MappingServlet.getArchiveMaps). Shows: archiveMapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Archive Maps</title></head>
<body>
<h1>Get Archive Maps</h1>
<p:show label="Archive Maps List" value="${requestScope['archiveMapsList']}"/>
</body>
</html>
