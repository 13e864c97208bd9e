<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codemappingsearchresults. Forward "codemappingsearchresults" of CodesetManagerServlet (getCodeMappingsSearchResults). Shows: session csmCodemappingSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codemappingsearchresults</title></head>
<body>
<h1>Codeset Manager: codemappingsearchresults</h1>
<p:show label="csmCodemappingSearchResultList" value="${sessionScope['csmCodemappingSearchResultList']}"/>
</body>
</html>
