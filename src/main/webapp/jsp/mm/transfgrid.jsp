<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Transfgrid (forward "transfgrid" of MappingServlet.getTransformationsSearchResultsNew, TransformationServlet.loadTransformationGrid, TransformationServlet.projectTransformations). Shows: DB_SCAN_OUTPUT, resultList, searchTabType, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Transfgrid</title></head>
<body>
<h1>Transfgrid</h1>
<p:show label="DB SCAN OUTPUT" value="${requestScope['DB_SCAN_OUTPUT']}"/>
<p:show label="Result List" value="${requestScope['resultList']}"/>
<p:show label="Search Tab Type" value="${requestScope['searchTabType']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
