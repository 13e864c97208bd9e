<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Sel Maps Move Win (forward "loadselmapsmovewin" of MappingMultiCopyDeleteAction.loadSelMapsMoveWin). Shows: actionType, movingNodes, targetNode, userData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Sel Maps Move Win</title></head>
<body>
<h1>Load Sel Maps Move Win</h1>
<p:show label="Action Type" value="${requestScope['actionType']}"/>
<p:show label="Moving Nodes" value="${requestScope['movingNodes']}"/>
<p:show label="Target Node" value="${requestScope['targetNode']}"/>
<p:show label="User Data" value="${requestScope['userData']}"/>
</body>
</html>
