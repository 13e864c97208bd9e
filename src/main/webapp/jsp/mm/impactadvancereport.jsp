<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Impact Analysis Advance Report (forward "impactadvancereport" of MappingServlet.getImpactAnalysisAdvanceReport). Shows: impactReports. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Impact Analysis Advance Report</title></head>
<body>
<h1>Get Impact Analysis Advance Report</h1>
<p:show label="Impact Reports" value="${requestScope['impactReports']}"/>
</body>
</html>
