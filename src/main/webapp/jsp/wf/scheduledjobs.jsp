<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Scheduled jobs. Shows: objectTypeId, objectId, scheduledJobsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scheduled jobs</title></head>
<body>
<h1>Scheduled jobs</h1>
<p:show label="Object type" value="${requestScope['objectTypeId']}"/>
<p:show label="Object" value="${requestScope['objectId']}"/>
<p:show label="Jobs" value="${requestScope['scheduledJobsList']}"/>
</body>
</html>
