<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Getmapdoc (forward "getmapdoc" of MappingServlet.deleteMapDoc, MappingServlet.editMapDocById). Shows: List, context, mapDocId, mapId, mapspec, projId, status. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Getmapdoc</title></head>
<body>
<h1>Getmapdoc</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Context" value="${requestScope['context']}"/>
<p:show label="Map Doc Id" value="${requestScope['mapDocId']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mapspec" value="${requestScope['mapspec']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
</body>
</html>
