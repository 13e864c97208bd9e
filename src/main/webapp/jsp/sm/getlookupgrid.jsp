<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getlookupgrid", answer of SystemManagerEnvironments.getLookupgrid,getTableLookupgrid. Shows: getLookupforMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getlookupgrid</title></head>
<body>
<h1>getlookupgrid</h1>
<p:show label="getLookupforMap" value="${requestScope['getLookupforMap']}"/>
</body>
</html>
