<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- States. Shows: statusNames. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>States</title></head>
<body>
<h1>States</h1>
<p:show label="Existing names" value="${requestScope['statusNames']}"/>
<form method="post" action="${ctx}/StatusAction.ads?action=add">
  <p><label>Name <input type="text" name="statusName"></label></p>
  <p><button type="submit">Add</button></p>
</form>
</body>
</html>
