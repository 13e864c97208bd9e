<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Lineage Report (forward "tablecolumnlineage" of MappingServlet.getLineageReport). Shows: FlineageMap, RlineageMap, colKey, colName, dualLineageMap, forwardBool, fromTableLineage, option, reverseBool. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Lineage Report</title></head>
<body>
<h1>Get Lineage Report</h1>
<p:show label="Flineage Map" value="${requestScope['FlineageMap']}"/>
<p:show label="Rlineage Map" value="${requestScope['RlineageMap']}"/>
<p:show label="Col Key" value="${requestScope['colKey']}"/>
<p:show label="Col Name" value="${requestScope['colName']}"/>
<p:show label="Dual Lineage Map" value="${requestScope['dualLineageMap']}"/>
<p:show label="Forward Bool" value="${requestScope['forwardBool']}"/>
<p:show label="From Table Lineage" value="${requestScope['fromTableLineage']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Reverse Bool" value="${requestScope['reverseBool']}"/>
</body>
</html>
