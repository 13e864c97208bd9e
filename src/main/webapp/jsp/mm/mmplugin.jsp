<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Plugins (forward "mmplugin" of SettingsAction.plugins). Shows: isUserLdap, userId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body>
<h1>Plugins</h1>
<p:show label="Is User Ldap" value="${requestScope['isUserLdap']}"/>
<p:show label="User Id" value="${requestScope['userId']}"/>
</body>
</html>
