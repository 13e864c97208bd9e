<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export Maps (forward "exportmaps" of MappingServlet.exportMaps). Shows: exportAll, isMapSpecExtended, mapType, mmGridVisibleColumns, objectName, projId, reportType, subId, xmlType. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export Maps</title></head>
<body>
<h1>Export Maps</h1>
<p:show label="Export All" value="${requestScope['exportAll']}"/>
<p:show label="Is Map Spec Extended" value="${requestScope['isMapSpecExtended']}"/>
<p:show label="Map Type" value="${requestScope['mapType']}"/>
<p:show label="Mm Grid Visible Columns" value="${requestScope['mmGridVisibleColumns']}"/>
<p:show label="Object Name" value="${requestScope['objectName']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Report Type" value="${requestScope['reportType']}"/>
<p:show label="Sub Id" value="${requestScope['subId']}"/>
<p:show label="Xml Type" value="${requestScope['xmlType']}"/>
</body>
</html>
