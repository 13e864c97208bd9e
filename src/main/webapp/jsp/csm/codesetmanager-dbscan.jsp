<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: dbscan. Forward "dbscan" of CodesetManagerServlet (codesetDBScan). Shows: codesetId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: dbscan</title></head>
<body>
<h1>Codeset Manager: dbscan</h1>
<p:show label="codesetId" value="${requestScope['codesetId']}"/>
</body>
</html>
