<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "contextmenu", answer of SystemManager.loadSystemTreeCtxtMenu; MetaDataServlet.loadMDCtxtMenu. Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>contextmenu</title></head>
<body>
<h1>contextmenu</h1>
</body>
</html>
