<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Update Mapping (forward "projectlist" of MappingServlet.updateMapping). Shows: mapId, projectId, responseText, subjectId, verFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Update Mapping</title></head>
<body>
<h1>Update Mapping</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Response Text" value="${requestScope['responseText']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Ver Flag" value="${requestScope['verFlag']}"/>
</body>
</html>
