<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Search results. Shows: resulttype, rmprojectSearchList, rmreleaseSearchList, rmreleaseObjectSearchList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Search results</title></head>
<body>
<h1>Search results</h1>
<p:show label="Results" value="${requestScope['resulttype']}"/>
<p:show label="Projects" value="${requestScope['rmprojectSearchList']}"/>
<p:show label="Releases" value="${requestScope['rmreleaseSearchList']}"/>
<p:show label="Release objects" value="${requestScope['rmreleaseObjectSearchList']}"/>
</body>
</html>
