<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Modules. Shows: requestedModule, firstTime, pendingsCount, loginUserName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Modules</title></head>
<body>
<h1>Modules</h1>
<p:show label="Module" value="${requestScope['requestedModule']}"/>
<p:show label="First time" value="${requestScope['firstTime']}"/>
<p:show label="Pending items" value="${requestScope['pendingsCount']}"/>
<p:show label="User" value="${requestScope['loginUserName']}"/>
</body>
</html>
