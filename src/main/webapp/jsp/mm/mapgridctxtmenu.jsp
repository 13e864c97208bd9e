<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping Grid Context Menu (forward "mapgridctxtmenu" of MappingServlet.mappingGridContextMenu). Shows: mapStatus. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping Grid Context Menu</title></head>
<body>
<h1>Mapping Grid Context Menu</h1>
<p:show label="Map Status" value="${requestScope['mapStatus']}"/>
<p><a href="${ctx}/MappingServlet.ads?action=deleteSelectedRow">Delete the row</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getMappingSpecRowDetails">Row details</a></p>
</body>
</html>
