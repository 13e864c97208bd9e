<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get All Projects (forward "list" of MappingServlet.getAllProjects). Shows: DEFAULT_UPLOAD_XML_TYPE, Projects, countforLastDel, insertNewMap, insertNewSub, mapGridFields, mapId, mappingGridFormat, projectIdForNewMap, projectScope, subjectId, verFlag, version. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get All Projects</title></head>
<body>
<h1>Get All Projects</h1>
<p:show label="DEFAULT UPLOAD XML TYPE" value="${requestScope['DEFAULT_UPLOAD_XML_TYPE']}"/>
<p:show label="Projects" value="${requestScope['Projects']}"/>
<p:show label="Countfor Last Del" value="${requestScope['countforLastDel']}"/>
<p:show label="Insert New Map" value="${requestScope['insertNewMap']}"/>
<p:show label="Insert New Sub" value="${requestScope['insertNewSub']}"/>
<p:show label="Map Grid Fields" value="${requestScope['mapGridFields']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Mapping Grid Format" value="${requestScope['mappingGridFormat']}"/>
<p:show label="Project Id For New Map" value="${requestScope['projectIdForNewMap']}"/>
<p:show label="Project Scope" value="${requestScope['projectScope']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Ver Flag" value="${requestScope['verFlag']}"/>
<p:show label="Version" value="${requestScope['version']}"/>
</body>
</html>
