<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "advancedpropertiesgrid", answer of MetaDataServlet.getCommonAdvancedProperties. Shows: systemsReport, version, environmentReport, tableReport, sysId, sysName, sysEnvName, tableName, itemImageNode, userData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>advancedpropertiesgrid</title></head>
<body>
<h1>advancedpropertiesgrid</h1>
<p:show label="systemsReport" value="${requestScope['systemsReport']}"/>
<p:show label="version" value="${requestScope['version']}"/>
<p:show label="environmentReport" value="${requestScope['environmentReport']}"/>
<p:show label="tableReport" value="${requestScope['tableReport']}"/>
<p:show label="sysId" value="${requestScope['sysId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="tableName" value="${requestScope['tableName']}"/>
<p:show label="itemImageNode" value="${requestScope['itemImageNode']}"/>
<p:show label="userData" value="${requestScope['userData']}"/>
</body>
</html>
