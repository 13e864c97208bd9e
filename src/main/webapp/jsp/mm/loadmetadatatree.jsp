<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Loadmetadatatree (forward "loadmetadatatree" of AutoMappingAction.loadAutoMapEnviroments, AutoMappingAction.loadAutoMapTables, AutoMappingAction.loadXSDInnerTables, AutoMappingAction.getMetadataForAutoMap). Shows: environmentsList, id, loadFlag, isMetadataHierarchicalView, tablesList, dbType, tableColumnList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Loadmetadatatree</title></head>
<body>
<h1>Loadmetadatatree</h1>
<p:show label="Environments List" value="${requestScope['environmentsList']}"/>
<p:show label="Id" value="${requestScope['id']}"/>
<p:show label="Load Flag" value="${requestScope['loadFlag']}"/>
<p:show label="Is Metadata Hierarchical View" value="${requestScope['isMetadataHierarchicalView']}"/>
<p:show label="Tables List" value="${requestScope['tablesList']}"/>
<p:show label="Db Type" value="${requestScope['dbType']}"/>
<p:show label="Table Column List" value="${requestScope['tableColumnList']}"/>
</body>
</html>
