<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Viewtab (forward "viewtab" of MappingServlet.editMapSpecSourceExtractSql, MappingServlet.editMapSpecTgtUpdStrategy, MappingServlet.editMapSpecTesting, MappingServlet.saveMapUsers, MappingServlet.editLevelofEffort, MappingServlet.saveUserDefined). Shows: List, id, mapId, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Viewtab</title></head>
<body>
<h1>Viewtab</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Id" value="${requestScope['id']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
</body>
</html>
