<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "tabletechnical", answer of MetaDataServlet.loadTableProperties. Shows: dbTypeName, id, sceId, tableTechProperties, tableBusProperties. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>tabletechnical</title></head>
<body>
<h1>tabletechnical</h1>
<p:show label="dbTypeName" value="${requestScope['dbTypeName']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="sceId" value="${requestScope['sceId']}"/>
<p:show label="tableTechProperties" value="${requestScope['tableTechProperties']}"/>
<p:show label="tableBusProperties" value="${requestScope['tableBusProperties']}"/>
</body>
</html>
