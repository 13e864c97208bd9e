<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codesets. Shows: loadflag, categoryVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codesets</title></head>
<body>
<h1>Codesets</h1>
<p:show label="Tree" value="${requestScope['loadflag']}"/>
<p:show label="Categories" value="${requestScope['categoryVoList']}"/>
</body>
</html>
