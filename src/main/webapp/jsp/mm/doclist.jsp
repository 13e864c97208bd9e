<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Map Doc By Id (forward "doclist" of MappingServlet.getMapDocById). Shows: mapspec, mode. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Map Doc By Id</title></head>
<body>
<h1>Get Map Doc By Id</h1>
<p:show label="Mapspec" value="${requestScope['mapspec']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
</body>
</html>
