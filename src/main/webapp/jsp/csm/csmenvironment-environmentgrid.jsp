<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish environments: environmentgrid. Forward "environmentgrid" of CSMEnvironmentAction (getEnvironments). Shows: environmentsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish environments: environmentgrid</title></head>
<body>
<h1>Publish environments: environmentgrid</h1>
<p:show label="environmentsList" value="${requestScope['environmentsList']}"/>
</body>
</html>
