<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: loadcodesetmap. Forward "loadcodesetmap" of CodesetManagerServlet (loadCodeMappingDetails). Shows: csmmapList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: loadcodesetmap</title></head>
<body>
<h1>Codeset Manager: loadcodesetmap</h1>
<p:show label="csmmapList" value="${requestScope['csmmapList']}"/>
</body>
</html>
