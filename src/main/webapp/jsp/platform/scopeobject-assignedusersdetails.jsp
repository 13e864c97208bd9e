<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Assigned users. Shows: assignedUsersDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Assigned users</title></head>
<body>
<h1>Assigned users</h1>
<p:show label="Users" value="${requestScope['assignedUsersDetails']}"/>
</body>
</html>
