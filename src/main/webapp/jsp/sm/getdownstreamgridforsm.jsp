<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getdownstreamgridforsm", answer of SystemManagerEnvironments.getDownstreamgridforMap,getTableDownstreamgridforMap. Shows: getDownstreamgridforMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getdownstreamgridforsm</title></head>
<body>
<h1>getdownstreamgridforsm</h1>
<p:show label="getDownstreamgridforMap" value="${requestScope['getDownstreamgridforMap']}"/>
</body>
</html>
