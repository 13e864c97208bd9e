<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "system", answer of MetaDataServlet.getSystems. Shows: sysvalues, id, xsdXPval, dbTypeName, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>system</title></head>
<body>
<h1>system</h1>
<p:show label="sysvalues" value="${requestScope['sysvalues']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="xsdXPval" value="${requestScope['xsdXPval']}"/>
<p:show label="dbTypeName" value="${requestScope['dbTypeName']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
