<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publications of a table. Shows: publishedTables. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publications of a table</title></head>
<body>
<h1>Publications of a table</h1>
<p:show label="Publications" value="${requestScope['publishedTables']}"/>
</body>
</html>
