<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: loadarchcodesetsgrid. Forward "loadarchcodesetsgrid" of CodesetManagerServlet (loadArchCodesets). Shows: catId, codesetsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: loadarchcodesetsgrid</title></head>
<body>
<h1>Codeset Manager: loadarchcodesetsgrid</h1>
<p:show label="catId" value="${requestScope['catId']}"/>
<p:show label="codesetsList" value="${requestScope['codesetsList']}"/>
</body>
</html>
