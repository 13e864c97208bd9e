<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business rules. Shows: gridFlag, businessRulesList, rowCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business rules</title></head>
<body>
<h1>Business rules</h1>
<p:show label="Grid" value="${requestScope['gridFlag']}"/>
<p:show label="Business rules" value="${requestScope['businessRulesList']}"/>
<p:show label="First row" value="${requestScope['rowCount']}"/>
</body>
</html>
