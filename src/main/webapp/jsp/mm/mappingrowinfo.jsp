<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Mapping Spec Row Details (forward "mappingrowinfo" of MappingServlet.getMappingSpecRowDetails). Shows: DETAILSTYPE, handlerObject, mappingRow. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Mapping Spec Row Details</title></head>
<body>
<h1>Get Mapping Spec Row Details</h1>
<p:show label="DETAILSTYPE" value="${requestScope['DETAILSTYPE']}"/>
<p:show label="Handler Object" value="${requestScope['handlerObject']}"/>
<p:show label="Mapping Row" value="${requestScope['mappingRow']}"/>
</body>
</html>
