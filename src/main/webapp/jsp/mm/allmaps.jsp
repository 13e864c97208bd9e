<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get All Mappings (forward "allmaps" of MappingServlet.getAllMappings). Shows: mapId, projDescForCkEditor, projId, projectDescription, subjDescForCkEditor, subjectDescription, subjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get All Mappings</title></head>
<body>
<h1>Get All Mappings</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Proj Desc For Ck Editor" value="${requestScope['projDescForCkEditor']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Project Description" value="${requestScope['projectDescription']}"/>
<p:show label="Subj Desc For Ck Editor" value="${requestScope['subjDescForCkEditor']}"/>
<p:show label="Subject Description" value="${requestScope['subjectDescription']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
</body>
</html>
