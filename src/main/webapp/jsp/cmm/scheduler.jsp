<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release calendar. Shows: PROJECT_RELEASE_LIST. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release calendar</title></head>
<body>
<h1>Release calendar</h1>
<p:show label="Releases" value="${requestScope['PROJECT_RELEASE_LIST']}"/>
</body>
</html>
