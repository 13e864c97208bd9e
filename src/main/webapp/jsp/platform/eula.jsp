<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Licence agreement. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Licence agreement</title></head>
<body>
<h1>Licence agreement</h1>
<p>Accept the licence agreement to sign in.</p>
<form method="post" action="${ctx}/Login.ads?action=login&amp;licenseAgreement=true">
  <p><button type="submit">I accept</button></p>
</form>
<form method="post" action="${ctx}/Login.ads?action=login&amp;licenseAgreement=false">
  <p><button type="submit">I decline</button></p>
</form>
</body>
</html>
