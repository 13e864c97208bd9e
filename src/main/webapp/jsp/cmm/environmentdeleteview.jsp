<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete environment. Shows: environmentId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete environment</title></head>
<body>
<h1>Delete environment</h1>
<p:show label="Environment" value="${requestScope['environmentId']}"/>
<form method="post" action="${ctx}/EnvironmentAction.ads?action=delete">
  <input type="hidden" name="environmentId" value="<c:out value="${environmentId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
