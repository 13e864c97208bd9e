<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Getplugins (forward "plugin" of MappingServlet.getplugins). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Getplugins</title></head>
<body>
<h1>Getplugins</h1>
<p><a href="${ctx}/MappingServlet.ads?action=applicationSettings">Application settings</a></p>
</body>
</html>
