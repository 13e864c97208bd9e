<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Transformationgrid (forward "transformationgrid" of TransformationServlet.searchTransformation, TransformationServlet.transformationGrid). Shows: allProjects, allTrans, projectScope. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Transformationgrid</title></head>
<body>
<h1>Transformationgrid</h1>
<p:show label="All Projects" value="${requestScope['allProjects']}"/>
<p:show label="All Trans" value="${requestScope['allTrans']}"/>
<p:show label="Project Scope" value="${requestScope['projectScope']}"/>
</body>
</html>
