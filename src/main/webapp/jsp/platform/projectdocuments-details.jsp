<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project document. Shows: projectVo, id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project document</title></head>
<body>
<h1>Project document</h1>
<p:show label="Document" value="${requestScope['projectVo']}"/>
<p:show label="Id" value="${requestScope['id']}"/>
</body>
</html>
