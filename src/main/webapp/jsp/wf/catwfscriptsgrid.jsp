<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template scripts. Shows: workflowScripts. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template scripts</title></head>
<body>
<h1>Template scripts</h1>
<p:show label="Scripts" value="${requestScope['workflowScripts']}"/>
</body>
</html>
