<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Tablelineage (forward "tablelineage" of MappingServlet.getTableLineageReportHelper, MappingServlet.getTableLineageReport). Shows: nodeId, tableName, reportModule, tableDuallineageMap, tableFlineageMap, tableKey, tableRlineageMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Tablelineage</title></head>
<body>
<h1>Tablelineage</h1>
<p:show label="Node Id" value="${requestScope['nodeId']}"/>
<p:show label="Table Name" value="${requestScope['tableName']}"/>
<p:show label="Report Module" value="${requestScope['reportModule']}"/>
<p:show label="Table Duallineage Map" value="${requestScope['tableDuallineageMap']}"/>
<p:show label="Table Flineage Map" value="${requestScope['tableFlineageMap']}"/>
<p:show label="Table Key" value="${requestScope['tableKey']}"/>
<p:show label="Table Rlineage Map" value="${requestScope['tableRlineageMap']}"/>
</body>
</html>
