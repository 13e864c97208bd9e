<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Sel Maps Copy Win (forward "loadselmapscopywin" of MappingMultiCopyDeleteAction.loadSelMapsCopyWin). Shows: actionType, addCommentsOnCopyMap, selectedNodes, sendEmailOnCopyMap, targetNode, userData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Sel Maps Copy Win</title></head>
<body>
<h1>Load Sel Maps Copy Win</h1>
<p:show label="Action Type" value="${requestScope['actionType']}"/>
<p:show label="Add Comments On Copy Map" value="${requestScope['addCommentsOnCopyMap']}"/>
<p:show label="Selected Nodes" value="${requestScope['selectedNodes']}"/>
<p:show label="Send Email On Copy Map" value="${requestScope['sendEmailOnCopyMap']}"/>
<p:show label="Target Node" value="${requestScope['targetNode']}"/>
<p:show label="User Data" value="${requestScope['userData']}"/>
</body>
</html>
