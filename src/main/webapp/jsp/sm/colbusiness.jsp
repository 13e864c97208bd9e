<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "colbusiness", answer of MetaDataServlet.loadColumnProperties. Shows: propHm, sceId, sdiClassId, busPropHm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>colbusiness</title></head>
<body>
<h1>colbusiness</h1>
<p:show label="propHm" value="${requestScope['propHm']}"/>
<p:show label="sceId" value="${requestScope['sceId']}"/>
<p:show label="sdiClassId" value="${requestScope['sdiClassId']}"/>
<p:show label="busPropHm" value="${requestScope['busPropHm']}"/>
</body>
</html>
