<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish environments: publishedtree. Forward "publishedtree" of CSMEnvironmentAction (loadPublishEnvironments). Shows: environmentsList, loadFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish environments: publishedtree</title></head>
<body>
<h1>Publish environments: publishedtree</h1>
<p:show label="environmentsList" value="${requestScope['environmentsList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
</body>
</html>
