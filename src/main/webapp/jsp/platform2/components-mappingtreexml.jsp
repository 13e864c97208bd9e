<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping tree: mappingtreexml. Forward "mappingtreexml" of ComponentsServlet (loadMMProjects, loadMMSubjectsAndMappings, loadMMSubjects, loadMMMappings). Shows: projectsList, loadFlag, projectId, subjectId, mappingsList, subjectsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping tree: mappingtreexml</title></head>
<body>
<h1>Mapping tree: mappingtreexml</h1>
<p:show label="projectsList" value="${requestScope['projectsList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="projectId" value="${requestScope['projectId']}"/>
<p:show label="subjectId" value="${requestScope['subjectId']}"/>
<p:show label="mappingsList" value="${requestScope['mappingsList']}"/>
<p:show label="subjectsList" value="${requestScope['subjectsList']}"/>
</body>
</html>
