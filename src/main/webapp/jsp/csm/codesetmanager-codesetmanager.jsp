<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesetmanager. Forward "codesetmanager" of CodesetManagerServlet (codesetManager). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesetmanager</title></head>
<body>
<h1>Codeset Manager: codesetmanager</h1>
</body>
</html>
