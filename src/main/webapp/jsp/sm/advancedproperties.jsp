<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "advancedproperties", answer of MetaDataServlet.getAdvancedProperties. Shows: sysId, sysName, sysEnvName, tableName, itemImageNode, userData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>advancedproperties</title></head>
<body>
<h1>advancedproperties</h1>
<p:show label="sysId" value="${requestScope['sysId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="tableName" value="${requestScope['tableName']}"/>
<p:show label="itemImageNode" value="${requestScope['itemImageNode']}"/>
<p:show label="userData" value="${requestScope['userData']}"/>
</body>
</html>
