<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Landing (forward "landing" of DesktopManager.landing). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Landing</title></head>
<body>
<h1>Landing</h1>
<p><a href="${ctx}/MappingServlet.ads?action=mappingManager">Mapping manager</a></p>
</body>
</html>
