<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Mapping All Maps Form (forward "loadmappingallmapsform" of MappingServlet.loadMappingAllMapsForm). Shows: MappingManagerForm, projDescForCkEditor, projId, projectDescription, subjDescForCkEditor, subjectDescription, subjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Mapping All Maps Form</title></head>
<body>
<h1>Load Mapping All Maps Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Proj Desc For Ck Editor" value="${requestScope['projDescForCkEditor']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Project Description" value="${requestScope['projectDescription']}"/>
<p:show label="Subj Desc For Ck Editor" value="${requestScope['subjDescForCkEditor']}"/>
<p:show label="Subject Description" value="${requestScope['subjectDescription']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
</body>
</html>
