<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Column data found. Shows: refColValueSearchResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Column data found</title></head>
<body>
<h1>Column data found</h1>
<p:show label="Cells" value="${sessionScope['refColValueSearchResultList']}"/>
</body>
</html>
