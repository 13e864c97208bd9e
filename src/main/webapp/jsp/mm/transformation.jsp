<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Transformation Name (forward "transformation" of TransformationServlet.getTransformationName). Shows: NoList, businessRule. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Transformation Name</title></head>
<body>
<h1>Get Transformation Name</h1>
<p:show label="No List" value="${requestScope['NoList']}"/>
<p:show label="Business Rule" value="${requestScope['businessRule']}"/>
</body>
</html>
