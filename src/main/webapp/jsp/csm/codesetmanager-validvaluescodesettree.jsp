<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: validvaluescodesettree. Forward "validvaluescodesettree" of CodesetManagerServlet (loadValidValuesCodesetTree). Shows: categories, codesets, subCategories, codesetId, size, categoryId, loadFlag, id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: validvaluescodesettree</title></head>
<body>
<h1>Codeset Manager: validvaluescodesettree</h1>
<p:show label="categories" value="${requestScope['categories']}"/>
<p:show label="codesets" value="${requestScope['codesets']}"/>
<p:show label="subCategories" value="${requestScope['subCategories']}"/>
<p:show label="codesetId" value="${requestScope['codesetId']}"/>
<p:show label="size" value="${requestScope['size']}"/>
<p:show label="categoryId" value="${requestScope['categoryId']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="id" value="${requestScope['id']}"/>
</body>
</html>
