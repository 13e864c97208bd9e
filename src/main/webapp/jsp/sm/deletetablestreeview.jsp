<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "deletetablestreeview", answer of SystemManager.getAllTablesToDelete. Shows: tablesList, loadFlag, id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>deletetablestreeview</title></head>
<body>
<h1>deletetablestreeview</h1>
<p:show label="tablesList" value="${requestScope['tablesList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="id" value="${requestScope['id']}"/>
</body>
</html>
