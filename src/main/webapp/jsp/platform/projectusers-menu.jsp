<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project users. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project users</title></head>
<body>
<h1>Project users</h1>
<form method="post" action="${ctx}/ProjectUsers.ads?action=getProjectUsers">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">List the project users</button></p>
</form>
<form method="post" action="${ctx}/ProjectUsers.ads?action=getAllProjectUsers">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">Add users</button></p>
</form>
</body>
</html>
