<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getcountdetailsindirect", answer of SystemManagerEnvironments.getCountDetailsindirect,getindirectimpactsummary. Shows: countdetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getcountdetailsindirect</title></head>
<body>
<h1>getcountdetailsindirect</h1>
<p:show label="countdetails" value="${requestScope['countdetails']}"/>
</body>
</html>
