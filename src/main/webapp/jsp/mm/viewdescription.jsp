<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- View Project Or Subject Desc (forward "viewdescription" of MappingServlet.viewProjectOrSubjectDesc). Shows: description, viewDesc. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>View Project Or Subject Desc</title></head>
<body>
<h1>View Project Or Subject Desc</h1>
<p:show label="Description" value="${requestScope['description']}"/>
<p:show label="View Desc" value="${requestScope['viewDesc']}"/>
</body>
</html>
