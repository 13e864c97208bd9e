<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: rdmdbscanview. Forward "rdmdbscanview" of CodesetManagerServlet (csmDbScan). Shows: referenceColumnsList, maxRowOder, session DB_SCAN_OUTPUT, session dbscandata. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: rdmdbscanview</title></head>
<body>
<h1>Codeset Manager: rdmdbscanview</h1>
<p:show label="referenceColumnsList" value="${requestScope['referenceColumnsList']}"/>
<p:show label="maxRowOder" value="${requestScope['maxRowOder']}"/>
<p:show label="DB_SCAN_OUTPUT" value="${sessionScope['DB_SCAN_OUTPUT']}"/>
<p:show label="dbscandata" value="${sessionScope['dbscandata']}"/>
</body>
</html>
