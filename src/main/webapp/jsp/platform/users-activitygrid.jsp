<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- User activity. Shows: usersActivityList, usersSessionCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User activity</title></head>
<body>
<h1>User activity</h1>
<p:show label="Activity" value="${requestScope['usersActivityList']}"/>
<p:show label="Sessions per user" value="${requestScope['usersSessionCount']}"/>
</body>
</html>
