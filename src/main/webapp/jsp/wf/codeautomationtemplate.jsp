<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code Automation Templates. Shows: userName, isUserLdap, releaseVersion, gridStaticFields, staticgridhdrFields. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code Automation Templates</title></head>
<body>
<h1>Code Automation Templates</h1>
<p:show label="User" value="${requestScope['userName']}"/>
<p:show label="LDAP user" value="${requestScope['isUserLdap']}"/>
<p:show label="Release" value="${requestScope['releaseVersion']}"/>
<p:show label="Grid fields" value="${requestScope['gridStaticFields']}"/>
<p:show label="Grid headers" value="${requestScope['staticgridhdrFields']}"/>
</body>
</html>
