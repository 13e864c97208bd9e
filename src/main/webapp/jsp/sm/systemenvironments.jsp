<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemenvironments", answer of SystemManagerEnvironments.loadSystemEnvironments. Shows: systemEnvironments, loadArchiveEnvs. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemenvironments</title></head>
<body>
<h1>systemenvironments</h1>
<p:show label="systemEnvironments" value="${requestScope['systemEnvironments']}"/>
<p:show label="loadArchiveEnvs" value="${requestScope['loadArchiveEnvs']}"/>
</body>
</html>
