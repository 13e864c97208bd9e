<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "previewwithuserpassword", answer of MetaDataServlet.previewRecords. Shows: query, reports, userName, password. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>previewwithuserpassword</title></head>
<body>
<h1>previewwithuserpassword</h1>
<p:show label="query" value="${requestScope['query']}"/>
<p:show label="reports" value="${requestScope['reports']}"/>
<p:show label="userName" value="${requestScope['userName']}"/>
<p:show label="password" value="${requestScope['password']}"/>
</body>
</html>
