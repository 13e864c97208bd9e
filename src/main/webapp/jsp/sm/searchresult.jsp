<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "searchresult", answer of SystemManager.getColumnSearchResults,getEnvironmentSearchResults,getSystemSearchResults,getTableSearchResults. Shows: resulttype, systemSearchList, envSearchResult, tableSearchResult, columnSearchResult. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>searchresult</title></head>
<body>
<h1>searchresult</h1>
<p:show label="resulttype" value="${requestScope['resulttype']}"/>
<p:show label="systemSearchList" value="${requestScope['systemSearchList']}"/>
<p:show label="envSearchResult" value="${requestScope['envSearchResult']}"/>
<p:show label="tableSearchResult" value="${requestScope['tableSearchResult']}"/>
<p:show label="columnSearchResult" value="${requestScope['columnSearchResult']}"/>
</body>
</html>
