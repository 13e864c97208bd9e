<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "envtechnical", answer of MetaDataServlet.loadSystemEnvProperties. Shows: id, envTechProps, envBusProps, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>envtechnical</title></head>
<body>
<h1>envtechnical</h1>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="envTechProps" value="${requestScope['envTechProps']}"/>
<p:show label="envBusProps" value="${requestScope['envBusProps']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
