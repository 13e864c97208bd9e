<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Chat: loaduserlist. Forward "loaduserlist" of ChatAction (getUsers, getAssignedUsers). Shows: userList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Chat: loaduserlist</title></head>
<body>
<h1>Chat: loaduserlist</h1>
<p:show label="userList" value="${requestScope['userList']}"/>
</body>
</html>
