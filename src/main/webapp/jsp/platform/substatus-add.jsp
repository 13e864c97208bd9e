<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Sub-states. Shows: statusNames. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sub-states</title></head>
<body>
<h1>Sub-states</h1>
<p:show label="Existing names" value="${requestScope['statusNames']}"/>
<form method="post" action="${ctx}/SubStatusAction.ads?action=add">
  <p><label>Name <input type="text" name="subStatusName"></label></p>
  <p><button type="submit">Add</button></p>
</form>
</body>
</html>
