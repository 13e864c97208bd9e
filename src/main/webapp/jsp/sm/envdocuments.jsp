<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "envdocuments", answer of ObjectDocumentAction.loadEnvironmentDocuments. Shows: envDocuments, modulename. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>envdocuments</title></head>
<body>
<h1>envdocuments</h1>
<p:show label="envDocuments" value="${requestScope['envDocuments']}"/>
<p:show label="modulename" value="${requestScope['modulename']}"/>
</body>
</html>
