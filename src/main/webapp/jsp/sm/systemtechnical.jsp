<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemtechnical", answer of MetaDataServlet.loadSystemProperties. Shows: id, systemHm, systemBusHm, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemtechnical</title></head>
<body>
<h1>systemtechnical</h1>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="systemHm" value="${requestScope['systemHm']}"/>
<p:show label="systemBusHm" value="${requestScope['systemBusHm']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
