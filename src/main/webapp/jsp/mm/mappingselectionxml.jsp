<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Mapping Selection Tree XML (forward "mappingselectionxml" of MappingServlet.getMappingSelectionTreeXML). Shows: projectsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Mapping Selection Tree XML</title></head>
<body>
<h1>Get Mapping Selection Tree XML</h1>
<p:show label="Projects List" value="${requestScope['projectsList']}"/>
</body>
</html>
