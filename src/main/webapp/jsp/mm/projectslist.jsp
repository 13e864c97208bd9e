<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Project List Grid (forward "projectslist" of MappingServlet.loadProjectListGrid). Shows: projectListMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Project List Grid</title></head>
<body>
<h1>Load Project List Grid</h1>
<p:show label="Project List Map" value="${requestScope['projectListMap']}"/>
</body>
</html>
