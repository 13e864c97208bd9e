<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release objects. Shows: MIGRATIONOBJECTDETAILS. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release objects</title></head>
<body>
<h1>Release objects</h1>
<p:show label="Release objects" value="${requestScope['MIGRATIONOBJECTDETAILS']}"/>
</body>
</html>
