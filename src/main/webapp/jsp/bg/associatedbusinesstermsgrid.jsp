<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Associated business terms. Shows: gridFlag, sourceobjName, businessTermsList, assoBusinessTermList, relationTypes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Associated business terms</title></head>
<body>
<h1>Associated business terms</h1>
<p:show label="Grid" value="${requestScope['gridFlag']}"/>
<p:show label="Object" value="${requestScope['sourceobjName']}"/>
<p:show label="Business terms" value="${requestScope['businessTermsList']}"/>
<p:show label="Associated business terms" value="${requestScope['assoBusinessTermList']}"/>
<p:show label="Relationships" value="${requestScope['relationTypes']}"/>
</body>
</html>
