<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: errorpage. Forward "errorpage" of CodesetManagerServlet (quickConnection, when the connection fails). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: errorpage</title></head>
<body>
<h1>Codeset Manager: errorpage</h1>
</body>
</html>
