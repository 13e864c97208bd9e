<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Projects and system environments with their test case counts (TestManagerAction.loadProjectsListingGrid). Shows: projectListMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Projects and environments</title></head>
<body>
<h1>Projects and environments</h1>
<p:show label="Objects" value="${requestScope['projectListMap']}"/>
</body>
</html>
