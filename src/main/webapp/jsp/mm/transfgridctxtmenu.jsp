<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Transf Grid Ctxt Menu (forward "transfgridctxtmenu" of TransformationServlet.loadTransfGridCtxtMenu). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Transf Grid Ctxt Menu</title></head>
<body>
<h1>Load Transf Grid Ctxt Menu</h1>
<p><a href="${ctx}/TransformationServlet.ads?action=editTrasformationForm">Edit</a></p>
<p><a href="${ctx}/TransformationServlet.ads?action=deleteTransformations">Delete</a></p>
<p><a href="${ctx}/TransformationServlet.ads?action=getHistoryByTransfName">History</a></p>
</body>
</html>
