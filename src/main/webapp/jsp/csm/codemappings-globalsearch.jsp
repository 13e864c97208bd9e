<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: globalsearch. Forward "globalsearch" of CodeMappingsPublishAction (doGlobalSearch). Shows: searchString, filterOptions. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: globalsearch</title></head>
<body>
<h1>Code mappings: globalsearch</h1>
<p:show label="searchString" value="${requestScope['searchString']}"/>
<p:show label="filterOptions" value="${requestScope['filterOptions']}"/>
</body>
</html>
