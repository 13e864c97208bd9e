<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Associated technical metadata. Shows: assoTechMetadata, flag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Associated technical metadata</title></head>
<body>
<h1>Associated technical metadata</h1>
<p:show label="Columns" value="${requestScope['assoTechMetadata']}"/>
<p:show label="Flag" value="${requestScope['flag']}"/>
</body>
</html>
