<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load MMToolbar (forward "mmtoolbar" of MappingServlet.loadMMToolbar). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load MMToolbar</title></head>
<body>
<h1>Load MMToolbar</h1>
<p><a href="${ctx}/MappingServlet.ads?action=newMap">New mapping</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=newSubject">New subject</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=attachments">Import</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportTree">Export</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=searchMap">Search</a></p>
</body>
</html>
