<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Mapping Specification Grid (forward "mappingsummarygrid" of MappingServlet.loadMappingSpecificationGrid). Shows: handlerObject, mappingRows. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Mapping Specification Grid</title></head>
<body>
<h1>Load Mapping Specification Grid</h1>
<p:show label="Handler Object" value="${requestScope['handlerObject']}"/>
<p:show label="Mapping Rows" value="${requestScope['mappingRows']}"/>
</body>
</html>
