<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Sub-states. Shows: substatuslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sub-states</title></head>
<body>
<h1>Sub-states</h1>
<p:show label="Sub-states" value="${requestScope['substatuslist']}"/>
<form method="post" action="${ctx}/SubStatusAction.ads?action=edit">
  <p><label>Id <input type="text" name="subStatusId"></label></p>
  <p><button type="submit">Edit</button></p>
</form>
<form method="post" action="${ctx}/SubStatusAction.ads?action=delete">
  <p><label>Id <input type="text" name="subStatusId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<ul>
  <li><a href="${ctx}/SubStatusAction.ads?action=create">New</a></li>
</ul>
</body>
</html>
