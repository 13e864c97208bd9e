<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Transformation Impact (forward "transformationimpact" of TransformationServlet.loadTransformationImpact). Shows: businessRule. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Transformation Impact</title></head>
<body>
<h1>Load Transformation Impact</h1>
<p:show label="Business Rule" value="${requestScope['businessRule']}"/>
</body>
</html>
