<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Help (forward "help" of MappingServlet.help). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Help</title></head>
<body>
<h1>Help</h1>
<p><a href="${ctx}/MappingServlet.ads?action=mappingManager">Mapping manager</a></p>
</body>
</html>
