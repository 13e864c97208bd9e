<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Environments (loadFlag LOADENVIRONMENTS), tables (LOADTABLES) or columns (LOADCOLUMNS) of a system, for the test case query builder. Shows: id, loadFlag, environmentsList, tablesList, tableColumnList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Metadata</title></head>
<body>
<h1>Metadata</h1>
<p:show label="Node" value="${requestScope['id']}"/>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Environments" value="${requestScope['environmentsList']}"/>
<p:show label="Tables" value="${requestScope['tablesList']}"/>
<p:show label="Columns" value="${requestScope['tableColumnList']}"/>
</body>
</html>
