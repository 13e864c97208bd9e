<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "entity", answer of MetaDataServlet.getTables. Shows: tabValues, id, systemId, xsdXPval, dbTypeName, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>entity</title></head>
<body>
<h1>entity</h1>
<p:show label="tabValues" value="${requestScope['tabValues']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="xsdXPval" value="${requestScope['xsdXPval']}"/>
<p:show label="dbTypeName" value="${requestScope['dbTypeName']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
