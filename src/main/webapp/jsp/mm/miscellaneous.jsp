<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Miscellaneous (forward "miscellaneous" of SettingsAction.miscellaneous). Shows: isUserLdap, userId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Miscellaneous</title></head>
<body>
<h1>Miscellaneous</h1>
<p:show label="Is User Ldap" value="${requestScope['isUserLdap']}"/>
<p:show label="User Id" value="${requestScope['userId']}"/>
</body>
</html>
