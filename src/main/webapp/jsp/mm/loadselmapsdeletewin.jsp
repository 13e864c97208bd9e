<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Sel Maps Delete Win (forward "loadselmapsdeletewin" of MappingMultiCopyDeleteAction.loadSelMapsDeleteWin). Shows: delAllVerFlag, delCurrentVerFlag, selectedNodes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Sel Maps Delete Win</title></head>
<body>
<h1>Load Sel Maps Delete Win</h1>
<p:show label="Del All Ver Flag" value="${requestScope['delAllVerFlag']}"/>
<p:show label="Del Current Ver Flag" value="${requestScope['delCurrentVerFlag']}"/>
<p:show label="Selected Nodes" value="${requestScope['selectedNodes']}"/>
</body>
</html>
