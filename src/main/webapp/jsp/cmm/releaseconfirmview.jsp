<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Confirm release. Shows: releaseId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Confirm release</title></head>
<body>
<h1>Confirm release</h1>
<p:show label="Release" value="${requestScope['releaseId']}"/>
<form method="post" action="${ctx}/ReleaseAction.ads?action=releaseconfirm">
  <input type="hidden" name="releaseId" value="<c:out value="${releaseId}"/>">
  <p><button type="submit">Confirm</button></p>
</form>
</body>
</html>
