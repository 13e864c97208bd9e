<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- SDI classifications. Shows: sdiClassificationList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SDI classifications</title></head>
<body>
<h1>SDI classifications</h1>
<p:show label="SDI classifications" value="${requestScope['sdiClassificationList']}"/>
<form method="post" action="${ctx}/SDIClassificationAction.ads?action=delete">
  <p><label>Id <input type="text" name="sdiClassificationId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<ul>
  <li><a href="${ctx}/SDIClassificationAction.ads?action=create">New</a></li>
</ul>
</body>
</html>
