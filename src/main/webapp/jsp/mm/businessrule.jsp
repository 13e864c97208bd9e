<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Businessrule (forward "businessrule" of MappingServlet.businessRuleWin, TransformationServlet.getBusinessRule). Shows: currentprojETL, jsonArray, projectETLs, projectId, showNullValues, tempBusRule, winFlag, businessRuleName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Businessrule</title></head>
<body>
<h1>Businessrule</h1>
<p:show label="Currentproj ETL" value="${requestScope['currentprojETL']}"/>
<p:show label="Json Array" value="${requestScope['jsonArray']}"/>
<p:show label="Project ETLs" value="${requestScope['projectETLs']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Show Null Values" value="${requestScope['showNullValues']}"/>
<p:show label="Temp Bus Rule" value="${requestScope['tempBusRule']}"/>
<p:show label="Win Flag" value="${requestScope['winFlag']}"/>
<p:show label="Business Rule Name" value="${requestScope['businessRuleName']}"/>
</body>
</html>
