<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadata", answer of MetaDataServlet.getAllValues. Shows: systems. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadata</title></head>
<body>
<h1>metadata</h1>
<p:show label="systems" value="${requestScope['systems']}"/>
</body>
</html>
