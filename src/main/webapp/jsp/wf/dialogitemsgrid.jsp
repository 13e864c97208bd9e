<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template dialogs and scripts. Shows: type, catDialogList, catScriptsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template dialogs and scripts</title></head>
<body>
<h1>Template dialogs and scripts</h1>
<p:show label="Kind" value="${requestScope['type']}"/>
<p:show label="Dialogs" value="${requestScope['catDialogList']}"/>
<p:show label="Scripts" value="${requestScope['catScriptsList']}"/>
</body>
</html>
