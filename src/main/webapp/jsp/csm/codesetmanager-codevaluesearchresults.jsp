<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codevaluesearchresults. Forward "codevaluesearchresults" of CodesetManagerServlet (getCodeValueSearchResults). Shows: session csmCodevalueSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codevaluesearchresults</title></head>
<body>
<h1>Codeset Manager: codevaluesearchresults</h1>
<p:show label="csmCodevalueSearchResultList" value="${sessionScope['csmCodevalueSearchResultList']}"/>
</body>
</html>
