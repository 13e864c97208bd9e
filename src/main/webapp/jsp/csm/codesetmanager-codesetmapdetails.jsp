<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesetmapdetails. Forward "codesetmapdetails" of CodesetManagerServlet (loadCodesetMapDetails). Shows: CodesetMap, archiveFlag, isuserassigned. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesetmapdetails</title></head>
<body>
<h1>Codeset Manager: codesetmapdetails</h1>
<p:show label="CodesetMap" value="${requestScope['CodesetMap']}"/>
<p:show label="archiveFlag" value="${requestScope['archiveFlag']}"/>
<p:show label="isuserassigned" value="${requestScope['isuserassigned']}"/>
</body>
</html>
