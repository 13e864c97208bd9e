<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Map Docs Grid (forward "loadmapdoc" of MappingServlet.loadMapDocsGrid). Shows: projId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Map Docs Grid</title></head>
<body>
<h1>Load Map Docs Grid</h1>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
</body>
</html>
