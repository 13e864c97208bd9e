<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Objects. Shows: entityTitle, customObjectsList, parentCategoryId, rowCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Objects</title></head>
<body>
<h1>Objects</h1>
<p:show label="Entity" value="${requestScope['entityTitle']}"/>
<p:show label="Objects" value="${requestScope['customObjectsList']}"/>
<p:show label="Parent catalog" value="${requestScope['parentCategoryId']}"/>
<p:show label="First row" value="${requestScope['rowCount']}"/>
</body>
</html>
