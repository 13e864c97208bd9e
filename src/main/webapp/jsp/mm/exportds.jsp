<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export Type (forward "exportds" of MappingServlet.exportType). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export Type</title></head>
<body>
<h1>Export Type</h1>
<p><a href="${ctx}/MappingServlet.ads?action=exportDSXml">DataStage XML</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportInformaticaLink">Informatica XML</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportXmlHub">Data Vault hub (Informatica)</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportXmlLSat">Data Vault link satellite (Informatica)</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportToSSIS">SSIS</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportODIXML">ODI</a></p>
</body>
</html>
