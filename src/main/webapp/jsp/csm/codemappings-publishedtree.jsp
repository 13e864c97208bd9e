<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: publishedtree. Forward "publishedtree" of CodeMappingsPublishAction (loadPublishedCodemaps, loadOldPublishedCodemaps). Shows: loadFlag, id, publishedCodemapsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: publishedtree</title></head>
<body>
<h1>Code mappings: publishedtree</h1>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="publishedCodemapsList" value="${requestScope['publishedCodemapsList']}"/>
</body>
</html>
