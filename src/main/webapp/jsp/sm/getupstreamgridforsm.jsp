<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getupstreamgridforsm", answer of SystemManagerEnvironments.getTableUpstreamgridforMap,getUpstreamgridforMap. Shows: getUpstreamgridforMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getupstreamgridforsm</title></head>
<body>
<h1>getupstreamgridforsm</h1>
<p:show label="getUpstreamgridforMap" value="${requestScope['getUpstreamgridforMap']}"/>
</body>
</html>
