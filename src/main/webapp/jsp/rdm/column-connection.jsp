<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Forward "errorpage" of ReferenceColumnAction.quickConnection: the database could not be reached. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Database connection</title></head>
<body>
<h1>Database connection</h1>
<p>The connection could not be made.</p>
</body>
</html>
