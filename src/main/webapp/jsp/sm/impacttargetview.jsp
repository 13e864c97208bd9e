<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "impacttargetview", answer of SystemManagerEnvironments.getImpactAsTarget. Shows: impacttargetlist, ImpactOn. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>impacttargetview</title></head>
<body>
<h1>impacttargetview</h1>
<p:show label="impacttargetlist" value="${requestScope['impacttargetlist']}"/>
<p:show label="ImpactOn" value="${requestScope['ImpactOn']}"/>
</body>
</html>
