<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "property", answer of MetaDataServlet.getProperties. Shows: id, techPro, type, business, systemId, dbTypeName, xsdXPval. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>property</title></head>
<body>
<h1>property</h1>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="techPro" value="${requestScope['techPro']}"/>
<p:show label="type" value="${requestScope['type']}"/>
<p:show label="business" value="${requestScope['business']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="dbTypeName" value="${requestScope['dbTypeName']}"/>
<p:show label="xsdXPval" value="${requestScope['xsdXPval']}"/>
</body>
</html>
