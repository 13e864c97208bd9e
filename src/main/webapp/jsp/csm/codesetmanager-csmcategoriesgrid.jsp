<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: csmcategoriesgrid. Forward "csmcategoriesgrid" of CodesetManagerServlet (loadCategoriesWithCodevalueCount, loadRetiredCategorySummaryGrid). Shows: categoriesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: csmcategoriesgrid</title></head>
<body>
<h1>Codeset Manager: csmcategoriesgrid</h1>
<p:show label="categoriesList" value="${requestScope['categoriesList']}"/>
</body>
</html>
