<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemdocuments", answer of SystemManagerDocuments.loadSystemDocuments. Shows: systemDocuments. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemdocuments</title></head>
<body>
<h1>systemdocuments</h1>
<p:show label="systemDocuments" value="${requestScope['systemDocuments']}"/>
</body>
</html>
