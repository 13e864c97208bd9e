<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- E-mail settings. Shows: emailSettingsForm. Form bean: emailSettingsForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>E-mail settings</title></head>
<body>
<h1>E-mail settings</h1>
<p:show label="Settings" value="${requestScope['emailSettingsForm']}"/>
<ul>
  <li><a href="${ctx}/EmailSettingsAction.ads?action=edit">Edit</a></li>
</ul>
</body>
</html>
