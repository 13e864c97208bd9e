<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- CATfX workflows. Shows: codeGenTemphMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>CATfX workflows</title></head>
<body>
<h1>CATfX workflows</h1>
<p:show label="Workflows" value="${requestScope['codeGenTemphMap']}"/>
</body>
</html>
