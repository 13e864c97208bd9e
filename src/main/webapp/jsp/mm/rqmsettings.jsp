<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements Manager (forward "rqmsettings" of SettingsAction.requirementsManager). Shows: isUserLdap, userId, version. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements Manager</title></head>
<body>
<h1>Requirements Manager</h1>
<p:show label="Is User Ldap" value="${requestScope['isUserLdap']}"/>
<p:show label="User Id" value="${requestScope['userId']}"/>
<p:show label="Version" value="${requestScope['version']}"/>
</body>
</html>
