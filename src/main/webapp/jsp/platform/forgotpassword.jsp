<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Forgotten password. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Forgotten password</title></head>
<body>
<h1>Forgotten password</h1>
<p>If the e-mail address belongs to a user, the sign-in details have been sent to it.</p>
<ul>
  <li><a href="${ctx}/LoginPage.jsp">Sign-in page</a></li>
</ul>
</body>
</html>
