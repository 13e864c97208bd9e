<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release Manager error. Shows: SESSION_ERROR_OBJECT. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release Manager error</title></head>
<body>
<h1>Release Manager error</h1>
<p:show label="Error" value="${requestScope['SESSION_ERROR_OBJECT']}"/>
</body>
</html>
