<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: rendersystems. Forward "rendersystems" of CodesetManagerServlet (renderSystems, exportResult). Shows: systemsEnvs. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: rendersystems</title></head>
<body>
<h1>Codeset Manager: rendersystems</h1>
<p:show label="systemsEnvs" value="${requestScope['systemsEnvs']}"/>
</body>
</html>
