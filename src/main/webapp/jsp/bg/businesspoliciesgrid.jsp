<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business policies. Shows: gridFlag, businessPolicysList, rowCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business policies</title></head>
<body>
<h1>Business policies</h1>
<p:show label="Grid" value="${requestScope['gridFlag']}"/>
<p:show label="Business policies" value="${requestScope['businessPolicysList']}"/>
<p:show label="First row" value="${requestScope['rowCount']}"/>
</body>
</html>
