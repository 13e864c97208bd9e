<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template dialogs. Shows: catDialogList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template dialogs</title></head>
<body>
<h1>Template dialogs</h1>
<p:show label="Dialogs" value="${requestScope['catDialogList']}"/>
</body>
</html>
