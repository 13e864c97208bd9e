<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "tablesview", answer of SystemManagerEnvironments.loadTables. Shows: isArchiveFlag, tableslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>tablesview</title></head>
<body>
<h1>tablesview</h1>
<p:show label="isArchiveFlag" value="${requestScope['isArchiveFlag']}"/>
<p:show label="tableslist" value="${requestScope['tableslist']}"/>
</body>
</html>
