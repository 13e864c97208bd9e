<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New environment. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New environment</title></head>
<body>
<h1>New environment</h1>
<form method="post" action="${ctx}/EnvironmentAction.ads?action=create">
  <p><label>Name <input type="text" name="environmentName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Colour <input type="text" name="environmentColor" value=""></label></p>
  <p><label>Type (e.g. PROD) <input type="text" name="environmentType" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
