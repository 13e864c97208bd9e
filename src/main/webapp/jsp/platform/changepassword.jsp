<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Change password. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Change password</title></head>
<body>
<h1>Change password</h1>
<form method="post" action="${ctx}/Login.ads?action=changePassword">
  <p><label>New password <input type="password" name="newPwd"></label></p>
  <p><button type="submit">Change password</button></p>
</form>
</body>
</html>
