<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: codemappingtree. Forward "codemappingtree" of CodeMappingsPublishAction (loadCodemapCategories, loadCodemapSubCategories, loadCodemappings, getArchiveCodesetMaps, getOrphanArchiveCodesetMaps). Shows: codemapCategoryList, loadFlag, allCodeMaps, id, codeMapsList, orphanArchiveMapList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: codemappingtree</title></head>
<body>
<h1>Code mappings: codemappingtree</h1>
<p:show label="codemapCategoryList" value="${requestScope['codemapCategoryList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="allCodeMaps" value="${requestScope['allCodeMaps']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="codeMapsList" value="${requestScope['codeMapsList']}"/>
<p:show label="orphanArchiveMapList" value="${requestScope['orphanArchiveMapList']}"/>
</body>
</html>
