<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "columnsview", answer of SystemManagerEnvironments.loadColumns. Shows: isArchiveFlag, columnslist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>columnsview</title></head>
<body>
<h1>columnsview</h1>
<p:show label="isArchiveFlag" value="${requestScope['isArchiveFlag']}"/>
<p:show label="columnslist" value="${requestScope['columnslist']}"/>
</body>
</html>
