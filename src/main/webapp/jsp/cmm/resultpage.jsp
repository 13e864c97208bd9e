<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release Manager. Shows: result, projupdate. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release Manager</title></head>
<body>
<h1>Release Manager</h1>
<p:show label="Result" value="${requestScope['result']}"/>
<p:show label="Project" value="${requestScope['projupdate']}"/>
</body>
</html>
