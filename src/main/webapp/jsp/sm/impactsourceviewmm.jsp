<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "impactsourceviewmm", answer of SystemManagerEnvironments.getImpactAsSourceForMM,getImpactAsSourceMM,getTableImpactAsSourceForMM,getTableImpactAsSourceMM. Shows: impactsourcelist, ImpactOn. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>impactsourceviewmm</title></head>
<body>
<h1>impactsourceviewmm</h1>
<p:show label="impactsourcelist" value="${requestScope['impactsourcelist']}"/>
<p:show label="ImpactOn" value="${requestScope['ImpactOn']}"/>
</body>
</html>
