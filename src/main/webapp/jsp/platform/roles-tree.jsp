<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Roles. Shows: List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Roles</title></head>
<body>
<h1>Roles</h1>
<p:show label="Roles" value="${requestScope['List']}"/>
<ul>
  <li><a href="${ctx}/Roles.ads?action=addRole">New role</a></li>
</ul>
</body>
</html>
