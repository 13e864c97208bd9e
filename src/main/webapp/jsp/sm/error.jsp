<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "error", answer of LoadSystemServlet.error; MetaDataServlet.getEnvi,getSystems,getTables,loadSystemEnvProperties,loadSystemProperties. Shows: msg, sysvalues, id, xsdXPval, dbTypeName, List, envvalues, tabValues, systemId, systemHm, systemBusHm, envTechProps, envBusProps. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>error</title></head>
<body>
<h1>error</h1>
<p:show label="msg" value="${requestScope['msg']}"/>
<p:show label="sysvalues" value="${requestScope['sysvalues']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="xsdXPval" value="${requestScope['xsdXPval']}"/>
<p:show label="dbTypeName" value="${requestScope['dbTypeName']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="envvalues" value="${requestScope['envvalues']}"/>
<p:show label="tabValues" value="${requestScope['tabValues']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemHm" value="${requestScope['systemHm']}"/>
<p:show label="systemBusHm" value="${requestScope['systemBusHm']}"/>
<p:show label="envTechProps" value="${requestScope['envTechProps']}"/>
<p:show label="envBusProps" value="${requestScope['envBusProps']}"/>
</body>
</html>
