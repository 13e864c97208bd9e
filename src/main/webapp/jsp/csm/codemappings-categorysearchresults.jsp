<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: categorysearchresults. Forward "categorysearchresults" of CodeMappingsPublishAction (getcategorySearchResults). Shows: session csmCategorySearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: categorysearchresults</title></head>
<body>
<h1>Code mappings: categorysearchresults</h1>
<p:show label="csmCategorySearchResultList" value="${sessionScope['csmCategorySearchResultList']}"/>
</body>
</html>
