<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Table classes. Shows: tableclasslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Table classes</title></head>
<body>
<h1>Table classes</h1>
<p:show label="Table classes" value="${requestScope['tableclasslist']}"/>
<form method="post" action="${ctx}/TableClassAction.ads?action=delete">
  <p><label>Id <input type="text" name="tableClassId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<ul>
  <li><a href="${ctx}/TableClassAction.ads?action=create">New</a></li>
</ul>
</body>
</html>
