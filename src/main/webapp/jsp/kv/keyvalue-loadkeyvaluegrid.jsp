<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Key values: loadkeyvaluegrid. Forward "loadkeyvaluegrid" of KeyValueAction (getTreeGridKeyValue, getTreeGridSubKeyValue). Shows: KeyValuesList, parent, id, displayId, open. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Key values: loadkeyvaluegrid</title></head>
<body>
<h1>Key values: loadkeyvaluegrid</h1>
<p:show label="KeyValuesList" value="${requestScope['KeyValuesList']}"/>
<p:show label="parent" value="${requestScope['parent']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="displayId" value="${requestScope['displayId']}"/>
<p:show label="open" value="${requestScope['open']}"/>
</body>
</html>
