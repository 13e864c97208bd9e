<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project documents. Shows: projectDocuments. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project documents</title></head>
<body>
<h1>Project documents</h1>
<p:show label="Documents" value="${requestScope['projectDocuments']}"/>
</body>
</html>
