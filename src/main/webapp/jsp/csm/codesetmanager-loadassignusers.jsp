<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: loadassignusers. Forward "loadassignusers" of CodesetManagerServlet (getCategoryAssigndUsers). Shows: usersList, assignedUsersList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: loadassignusers</title></head>
<body>
<h1>Codeset Manager: loadassignusers</h1>
<p:show label="usersList" value="${requestScope['usersList']}"/>
<p:show label="assignedUsersList" value="${requestScope['assignedUsersList']}"/>
</body>
</html>
