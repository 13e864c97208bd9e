<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Modules. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Modules</title></head>
<body>
<h1>Modules</h1>
<ul>
  <li><a href="${ctx}/Projects.ads?action=resourceManager">Resource Manager</a></li>
  <li><a href="${ctx}/Login.ads?action=logout">Sign out</a></li>
</ul>
</body>
</html>
