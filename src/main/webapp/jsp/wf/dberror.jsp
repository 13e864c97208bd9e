<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Database error. Shows: responseText. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Database error</title></head>
<body>
<h1>Database error</h1>
<p:show label="Answer" value="${requestScope['responseText']}"/>
<p:show label="Status" value="${sessionScope['SESSION_ERROR_OBJECT']}"/>
</body>
</html>
