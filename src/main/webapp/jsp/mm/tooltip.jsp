<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Tooltip (forward "tooltip" of TransformationServlet.getToolTip, TransformationServlet.getHistoryByTransfName). Shows: TransHistory, transfHistory. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Tooltip</title></head>
<body>
<h1>Tooltip</h1>
<p:show label="Trans History" value="${requestScope['TransHistory']}"/>
<p:show label="Transf History" value="${requestScope['transfHistory']}"/>
</body>
</html>
