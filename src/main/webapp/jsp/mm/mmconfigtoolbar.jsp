<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mm Config Toolbar (forward "mmconfigtoolbar" of MappingServlet.mmConfigToolbar). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mm Config Toolbar</title></head>
<body>
<h1>Mm Config Toolbar</h1>
<p><a href="${ctx}/MappingServlet.ads?action=getMMConfig">Configuration</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=settings">Settings</a></p>
</body>
</html>
