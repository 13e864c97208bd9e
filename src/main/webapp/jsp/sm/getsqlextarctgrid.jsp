<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getsqlextarctgrid", answer of SystemManagerEnvironments.getSqlExtarctgrid,getSqlExtarctgridForMultiple,getTableSqlExtarctgrid. Shows: getSqlExtarctforMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getsqlextarctgrid</title></head>
<body>
<h1>getsqlextarctgrid</h1>
<p:show label="getSqlExtarctforMap" value="${requestScope['getSqlExtarctforMap']}"/>
</body>
</html>
