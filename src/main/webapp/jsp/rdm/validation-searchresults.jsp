<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation rules found. Shows: validationsSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation rules found</title></head>
<body>
<h1>Validation rules found</h1>
<p:show label="Rules" value="${sessionScope['validationsSearchResultList']}"/>
</body>
</html>
