<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Glossary search results. Shows: resulttype, categoriesList, businessTermsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Glossary search results</title></head>
<body>
<h1>Glossary search results</h1>
<p:show label="Results" value="${requestScope['resulttype']}"/>
<p:show label="Catalogs" value="${requestScope['categoriesList']}"/>
<p:show label="Business terms" value="${requestScope['businessTermsList']}"/>
</body>
</html>
