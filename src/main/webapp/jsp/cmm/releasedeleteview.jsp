<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete release. Shows: releaseId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete release</title></head>
<body>
<h1>Delete release</h1>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<form method="post" action="${ctx}/ReleaseAction.ads?action=delete">
  <input type="hidden" name="releaseId" value="<c:out value="${releaseId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
