<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Exporttree (forward "exporttree" of MappingServlet.exportTree, MappingServlet.impactAnalysisTree, MappingServlet.GapAnalysisTree). Shows: exportAll, mapcriteria, projId, selectedMapsList, subId, treeType, projectVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Exporttree</title></head>
<body>
<h1>Exporttree</h1>
<p:show label="Export All" value="${requestScope['exportAll']}"/>
<p:show label="Mapcriteria" value="${requestScope['mapcriteria']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Selected Maps List" value="${requestScope['selectedMapsList']}"/>
<p:show label="Sub Id" value="${requestScope['subId']}"/>
<p:show label="Tree Type" value="${requestScope['treeType']}"/>
<p:show label="Project Vo List" value="${requestScope['projectVoList']}"/>
<h2>Export the selected mappings</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=exportMaps">
  <p><label>Export All <input type="text" name="exportAll" value="<c:out value="${not empty requestScope['exportAll'] ? requestScope['exportAll'] : param['exportAll']}"/>"></label></p>
  <p><label>Is Map Spec Extended <input type="text" name="isMapSpecExtended" value="<c:out value="${not empty requestScope['isMapSpecExtended'] ? requestScope['isMapSpecExtended'] : param['isMapSpecExtended']}"/>"></label></p>
  <p><label>Map Type <input type="text" name="mapType" value="<c:out value="${not empty requestScope['mapType'] ? requestScope['mapType'] : param['mapType']}"/>"></label></p>
  <p><label>Mm Grid Visible Columns <input type="text" name="mmGridVisibleColumns" value="<c:out value="${not empty requestScope['mmGridVisibleColumns'] ? requestScope['mmGridVisibleColumns'] : param['mmGridVisibleColumns']}"/>"></label></p>
  <p><label>Object Name <input type="text" name="objectName" value="<c:out value="${not empty requestScope['objectName'] ? requestScope['objectName'] : param['objectName']}"/>"></label></p>
  <p><label>Proj Id <input type="text" name="projId" value="<c:out value="${not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projectId'] ? param['projectId'] : not empty param['project'] ? param['project'] : param['projId']}"/>"></label></p>
  <p><label>Report Type <input type="text" name="reportType" value="<c:out value="${not empty requestScope['reportType'] ? requestScope['reportType'] : param['reportType']}"/>"></label></p>
  <p><label>Sub Id <input type="text" name="subId" value="<c:out value="${not empty requestScope['subId'] ? requestScope['subId'] : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty param['subjectId'] ? param['subjectId'] : param['subId']}"/>"></label></p>
  <p><label>Xml Type <input type="text" name="xmlType" value="<c:out value="${not empty requestScope['xmlType'] ? requestScope['xmlType'] : param['xmlType']}"/>"></label></p>
  <p><button type="submit">Export the selected mappings</button></p>
</form>
</body>
</html>
