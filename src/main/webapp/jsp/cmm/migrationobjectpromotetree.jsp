<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mapping to promote. Shows: migObjectDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping to promote</title></head>
<body>
<h1>Mapping to promote</h1>
<p:show label="Mapping" value="${requestScope['migObjectDetails']}"/>
</body>
</html>
