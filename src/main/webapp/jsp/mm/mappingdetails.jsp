<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mappingdetails (forward "mappingdetails" of MappingServlet.loadMappingDetailsSummary, MappingServlet.loadAdditionalFieldsGrid). Shows: gridType, handlerObject, mappingSourceTables, mappingTargetTables, mappingVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mappingdetails</title></head>
<body>
<h1>Mappingdetails</h1>
<p:show label="Grid Type" value="${requestScope['gridType']}"/>
<p:show label="Handler Object" value="${requestScope['handlerObject']}"/>
<p:show label="Mapping Source Tables" value="${requestScope['mappingSourceTables']}"/>
<p:show label="Mapping Target Tables" value="${requestScope['mappingTargetTables']}"/>
<p:show label="Mapping Vo" value="${requestScope['mappingVo']}"/>
</body>
</html>
