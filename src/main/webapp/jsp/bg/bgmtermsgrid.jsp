<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business terms. Shows: businessTermsList, keysList, parentCategoryId, rowCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business terms</title></head>
<body>
<h1>Business terms</h1>
<p:show label="Business terms" value="${requestScope['businessTermsList']}"/>
<p:show label="Key columns" value="${requestScope['keysList']}"/>
<p:show label="Parent catalog" value="${requestScope['parentCategoryId']}"/>
<p:show label="First row" value="${requestScope['rowCount']}"/>
</body>
</html>
