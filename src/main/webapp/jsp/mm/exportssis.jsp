<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Exportssis (forward "exportssis" of MappingServlet.exportToSSIS, MappingServlet.exportToSSISDTSX). Shows: List, option. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Exportssis</title></head>
<body>
<h1>Exportssis</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
</body>
</html>
