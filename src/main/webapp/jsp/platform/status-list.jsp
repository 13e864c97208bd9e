<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- States. Shows: statuslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>States</title></head>
<body>
<h1>States</h1>
<p:show label="States" value="${requestScope['statuslist']}"/>
<form method="post" action="${ctx}/StatusAction.ads?action=edit">
  <p><label>Id <input type="text" name="statusId"></label></p>
  <p><button type="submit">Edit</button></p>
</form>
<form method="post" action="${ctx}/StatusAction.ads?action=delete">
  <p><label>Id <input type="text" name="statusId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<ul>
  <li><a href="${ctx}/StatusAction.ads?action=create">New</a></li>
</ul>
</body>
</html>
