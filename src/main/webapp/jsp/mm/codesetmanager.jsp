<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager (forward "codesetmanager" of MappingServlet.codesetManager). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager</title></head>
<body>
<h1>Codeset Manager</h1>
<p><a href="${ctx}/MappingServlet.ads?action=loadCSMSettings">Codeset manager settings</a></p>
</body>
</html>
