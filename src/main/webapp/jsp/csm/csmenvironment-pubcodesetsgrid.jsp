<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish environments: pubCodesetsGrid. Forward "pubCodesetsGrid" of CSMEnvironmentAction (loadPublishCodesetGrid). Shows: pubCodesetsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish environments: pubCodesetsGrid</title></head>
<body>
<h1>Publish environments: pubCodesetsGrid</h1>
<p:show label="pubCodesetsList" value="${requestScope['pubCodesetsList']}"/>
</body>
</html>
