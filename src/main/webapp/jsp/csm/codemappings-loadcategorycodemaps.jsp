<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: loadcategorycodemaps. Forward "loadcategorycodemaps" of CodeMappingsPublishAction (loadCategoryCodemaps, loadCategoryArchivedCodemaps). Shows: codeMapsList, loadFlag, codeMapsArchivedList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: loadcategorycodemaps</title></head>
<body>
<h1>Code mappings: loadcategorycodemaps</h1>
<p:show label="codeMapsList" value="${requestScope['codeMapsList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="codeMapsArchivedList" value="${requestScope['codeMapsArchivedList']}"/>
</body>
</html>
