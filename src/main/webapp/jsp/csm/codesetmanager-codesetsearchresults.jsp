<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesetsearchresults. Forward "codesetsearchresults" of CodesetManagerServlet (getCodeSetSearchResults). Shows: session csmCodesetSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesetsearchresults</title></head>
<body>
<h1>Codeset Manager: codesetsearchresults</h1>
<p:show label="csmCodesetSearchResultList" value="${sessionScope['csmCodesetSearchResultList']}"/>
</body>
</html>
