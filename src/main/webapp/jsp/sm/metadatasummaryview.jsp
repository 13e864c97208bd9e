<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadatasummaryview", answer of SystemManager.getMetadataSummary. Shows: systemdetailslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadatasummaryview</title></head>
<body>
<h1>metadatasummaryview</h1>
<p:show label="systemdetailslist" value="${requestScope['systemdetailslist']}"/>
</body>
</html>
