<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Mapping Tree Ctxt Menu (forward "maptreectxtmenu" of MappingServlet.loadMappingTreeCtxtMenu). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Mapping Tree Ctxt Menu</title></head>
<body>
<h1>Load Mapping Tree Ctxt Menu</h1>
<p><a href="${ctx}/MappingServlet.ads?action=newMap">New mapping</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=newSubject">New subject</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=deleteMap">Delete</a></p>
<p><a href="${ctx}/MappingMultiCopyDeleteAction.ads?action=loadSelMapsCopyWin">Copy</a></p>
<p><a href="${ctx}/MappingMultiCopyDeleteAction.ads?action=loadSelMapsMoveWin">Move</a></p>
</body>
</html>
