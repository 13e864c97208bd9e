<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Csm Settings (forward "csmsettings" of MappingServlet.csmSettings). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Csm Settings</title></head>
<body>
<h1>Csm Settings</h1>
<p><a href="${ctx}/MappingServlet.ads?action=loadCSMSettings">Codeset manager settings</a></p>
</body>
</html>
