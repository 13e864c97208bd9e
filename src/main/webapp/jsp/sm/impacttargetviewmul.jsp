<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "impacttargetviewmul", answer of SystemManagerEnvironments.getImpactAsTargetForMultiple. Shows: impacttargetlist, ImpactOn. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>impacttargetviewmul</title></head>
<body>
<h1>impacttargetviewmul</h1>
<p:show label="impacttargetlist" value="${requestScope['impacttargetlist']}"/>
<p:show label="ImpactOn" value="${requestScope['ImpactOn']}"/>
</body>
</html>
