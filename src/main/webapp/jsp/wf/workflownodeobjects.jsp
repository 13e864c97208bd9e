<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Pending objects. Shows: moduleName, totalCount, posStart, isBulkUpdateEnabled, WORKFLOW_NODE_OBJECTS. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Pending objects</title></head>
<body>
<h1>Pending objects</h1>
<p:show label="Module" value="${requestScope['moduleName']}"/>
<p:show label="Total" value="${requestScope['totalCount']}"/>
<p:show label="From" value="${requestScope['posStart']}"/>
<p:show label="Bulk update" value="${requestScope['isBulkUpdateEnabled']}"/>
<p:show label="Objects" value="${requestScope['WORKFLOW_NODE_OBJECTS']}"/>
</body>
</html>
