<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Columns found. Shows: refColumnSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Columns found</title></head>
<body>
<h1>Columns found</h1>
<p:show label="Columns" value="${sessionScope['refColumnSearchResultList']}"/>
</body>
</html>
