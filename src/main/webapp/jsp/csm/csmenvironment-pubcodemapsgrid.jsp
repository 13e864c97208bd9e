<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish environments: pubCodemapsGrid. Forward "pubCodemapsGrid" of CSMEnvironmentAction (loadPublishCodeMapsGrid). Shows: pubCodemapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish environments: pubCodemapsGrid</title></head>
<body>
<h1>Publish environments: pubCodemapsGrid</h1>
<p:show label="pubCodemapsList" value="${requestScope['pubCodemapsList']}"/>
</body>
</html>
