<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- User statistics. Shows: usersStatistics. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User statistics</title></head>
<body>
<h1>User statistics</h1>
<p:show label="Statistics" value="${requestScope['usersStatistics']}"/>
</body>
</html>
