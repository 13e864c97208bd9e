<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Last Modified Mappings By User (forward "recentmappingsgrid" of MappingServlet.getLastModifiedMappingsByUser). Shows: mappingDetailsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Last Modified Mappings By User</title></head>
<body>
<h1>Get Last Modified Mappings By User</h1>
<p:show label="Mapping Details List" value="${requestScope['mappingDetailsList']}"/>
</body>
</html>
