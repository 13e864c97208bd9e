<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete Map (forward "deletemap" of MappingServlet.deleteMap). Shows: isArchivedMapsPublished. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete Map</title></head>
<body>
<h1>Delete Map</h1>
<p:show label="Is Archived Maps Published" value="${requestScope['isArchivedMapsPublished']}"/>
</body>
</html>
