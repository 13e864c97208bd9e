<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get All Transformations (forward "transformations" of TransformationServlet.getAllTransformations). Shows: List, allTrans. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get All Transformations</title></head>
<body>
<h1>Get All Transformations</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="All Trans" value="${requestScope['allTrans']}"/>
</body>
</html>
