<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Miscellaneous Settings (forward "miscsettings" of MappingServlet.miscellaneousSettings). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Miscellaneous Settings</title></head>
<body>
<h1>Miscellaneous Settings</h1>
<p><a href="${ctx}/MappingServlet.ads?action=settings">Settings</a></p>
</body>
</html>
