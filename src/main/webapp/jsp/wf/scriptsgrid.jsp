<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Scripts. Shows: codeGenTemphMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Scripts</title></head>
<body>
<h1>Scripts</h1>
<p:show label="Scripts" value="${requestScope['codeGenTemphMap']}"/>
</body>
</html>
