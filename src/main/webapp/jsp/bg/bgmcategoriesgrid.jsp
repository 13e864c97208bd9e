<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Catalogs. Shows: categoriesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Catalogs</title></head>
<body>
<h1>Catalogs</h1>
<p:show label="Catalogs" value="${requestScope['categoriesList']}"/>
</body>
</html>
