<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Result of a test case query (TestCasesAction.tsDbScan): the session attribute DB_SCAN_OUTPUT. Shows: DB_SCAN_OUTPUT. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Query result</title></head>
<body>
<h1>Query result</h1>
<p:show label="Result" value="${sessionScope['DB_SCAN_OUTPUT']}"/>
</body>
</html>
