<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping Grid Toolbar (forward "mapgridtoolbar" of MappingServlet.mappingGridToolbar). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping Grid Toolbar</title></head>
<body>
<h1>Mapping Grid Toolbar</h1>
<p><a href="${ctx}/MappingServlet.ads?action=export">Export to Excel</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=newVersion">New version</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=saveAs">Save as</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=getMapChangeLog">Change log</a></p>
</body>
</html>
