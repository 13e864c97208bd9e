<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Releases. Shows: PROJECTRELEASES. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Releases</title></head>
<body>
<h1>Releases</h1>
<p:show label="Releases" value="${requestScope['PROJECTRELEASES']}"/>
</body>
</html>
