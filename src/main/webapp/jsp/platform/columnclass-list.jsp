<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Column classes. Shows: columnClassList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Column classes</title></head>
<body>
<h1>Column classes</h1>
<p:show label="Column classes" value="${requestScope['columnClassList']}"/>
<form method="post" action="${ctx}/ColumnClassAction.ads?action=delete">
  <p><label>Id <input type="text" name="columnClassId"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
<ul>
  <li><a href="${ctx}/ColumnClassAction.ads?action=create">New</a></li>
</ul>
</body>
</html>
