<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Import result. Shows: List, option, flag, globalCategoryId, categoryTypeId, objectTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import result</title></head>
<body>
<h1>Import result</h1>
<p:show label="Result" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Window" value="${requestScope['flag']}"/>
<p:show label="Catalog" value="${requestScope['globalCategoryId']}"/>
<p:show label="Catalog type" value="${requestScope['categoryTypeId']}"/>
<p:show label="Object type" value="${requestScope['objectTypeId']}"/>
</body>
</html>
