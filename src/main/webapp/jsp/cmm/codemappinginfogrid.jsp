<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mapping. Shows: mapinfoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mapping</title></head>
<body>
<h1>Code mapping</h1>
<p:show label="Code mapping" value="${requestScope['mapinfoList']}"/>
</body>
</html>
