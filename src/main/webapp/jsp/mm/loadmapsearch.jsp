<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Loadmapsearch (forward "loadmapsearch" of MappingServlet.searchMap, MappingServlet.loadMapSearchGrid). Shows: List, mapName, mapSearchList, message. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Loadmapsearch</title></head>
<body>
<h1>Loadmapsearch</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Map Name" value="${requestScope['mapName']}"/>
<p:show label="Map Search List" value="${requestScope['mapSearchList']}"/>
<p:show label="Message" value="${requestScope['message']}"/>
</body>
</html>
