<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "viewsystemdetails", answer of SystemManager.loadSystemDetails. Shows: systemId, systemDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>viewsystemdetails</title></head>
<body>
<h1>viewsystemdetails</h1>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemDetails" value="${requestScope['systemDetails']}"/>
</body>
</html>
