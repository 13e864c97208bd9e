<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping ETLPreview (forward "MappingETLPreview" of MappingServlet.mappingETLPreview). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping ETLPreview</title></head>
<body>
<h1>Mapping ETLPreview</h1>
<p><a href="${ctx}/MappingServlet.ads?action=exportType">Export to an ETL tool</a></p>
</body>
</html>
