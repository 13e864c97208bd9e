<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export (forward "export" of MappingServlet.export). Shows: mapid, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export</title></head>
<body>
<h1>Export</h1>
<p:show label="Mapid" value="${requestScope['mapid']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
</body>
</html>
