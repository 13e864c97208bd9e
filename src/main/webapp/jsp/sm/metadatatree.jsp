<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadatatree", answer of SystemManagerEnvironments.getDatabaseEnvironments,getDatabaseSystems. Shows: loadFlag, systemsList, id, envsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadatatree</title></head>
<body>
<h1>metadatatree</h1>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="systemsList" value="${requestScope['systemsList']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="envsList" value="${requestScope['envsList']}"/>
</body>
</html>
