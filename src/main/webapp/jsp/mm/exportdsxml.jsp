<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export DSXml (forward "exportdsxml" of MappingServlet.exportDSXml). Shows: List, buffer, option, path.
     Keeps the file's base name and the job type in the session as "sb" and "exportType" for the download (exportDS). --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="sb" value="${requestScope['buffer']}" scope="session"/>
<c:set var="exportType" value="${param.exporttype}" scope="session"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export DSXml</title></head>
<body>
<h1>Export DSXml</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Buffer" value="${requestScope['buffer']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Path" value="${requestScope['path']}"/>
<p><a href="${ctx}/MappingServlet.ads?action=exportDS">Download the DataStage job</a></p>
</body>
</html>
