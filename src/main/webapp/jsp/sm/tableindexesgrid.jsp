<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "tableindexesgrid", answer of SystemManagerEnvironments.getTableIndexes. Shows: dbIndexes, idNameMap, columnIndexMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>tableindexesgrid</title></head>
<body>
<h1>tableindexesgrid</h1>
<p:show label="dbIndexes" value="${requestScope['dbIndexes']}"/>
<p:show label="idNameMap" value="${requestScope['idNameMap']}"/>
<p:show label="columnIndexMap" value="${requestScope['columnIndexMap']}"/>
</body>
</html>
