<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Impact Analysis Report (forward "impactanalysis" of MappingServlet.getImpactAnalysisReport). Shows: impactReports, objectName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Impact Analysis Report</title></head>
<body>
<h1>Get Impact Analysis Report</h1>
<p:show label="Impact Reports" value="${requestScope['impactReports']}"/>
<p:show label="Object Name" value="${requestScope['objectName']}"/>
</body>
</html>
