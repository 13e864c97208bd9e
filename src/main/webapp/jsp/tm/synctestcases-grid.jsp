<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a mapping to synchronise. Shows: MAPTESTCASESLIST. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping test cases</title></head>
<body>
<h1>Mapping test cases</h1>
<p:show label="Test cases" value="${requestScope['MAPTESTCASESLIST']}"/>
</body>
</html>
