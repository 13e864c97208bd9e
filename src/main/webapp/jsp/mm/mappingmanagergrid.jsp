<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mappingmanagergrid (forward "mappingmanagergrid" of MappingServlet.loadMappingGrid, MappingServlet.loadMappingGridTargets). Shows: colStylesMap, isEditMode, mapList, mapSeqId, postHeaderList, rowStylesMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mappingmanagergrid</title></head>
<body>
<h1>Mappingmanagergrid</h1>
<p:show label="Col Styles Map" value="${requestScope['colStylesMap']}"/>
<p:show label="Is Edit Mode" value="${requestScope['isEditMode']}"/>
<p:show label="Map List" value="${requestScope['mapList']}"/>
<p:show label="Map Seq Id" value="${requestScope['mapSeqId']}"/>
<p:show label="Post Header List" value="${requestScope['postHeaderList']}"/>
<p:show label="Row Styles Map" value="${requestScope['rowStylesMap']}"/>
</body>
</html>
