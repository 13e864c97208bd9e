<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export DSXml (forward "exportdsxml" of MappingServlet.exportDSXml). Shows: List, buffer, option, path. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export DSXml</title></head>
<body>
<h1>Export DSXml</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Buffer" value="${requestScope['buffer']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Path" value="${requestScope['path']}"/>
</body>
</html>
