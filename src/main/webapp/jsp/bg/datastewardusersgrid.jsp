<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Data stewards. Shows: datastewardList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Data stewards</title></head>
<body>
<h1>Data stewards</h1>
<p:show label="Data stewards" value="${requestScope['datastewardList']}"/>
</body>
</html>
