<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "loadsystemtreeonmdfind", answer of MetaDataServlet.loadMetadataEnvironmentOnMDFind. Shows: systemsReport, environmentReport, sysId, sysName, sysEnvName, itemImageNode, userData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>loadsystemtreeonmdfind</title></head>
<body>
<h1>loadsystemtreeonmdfind</h1>
<p:show label="systemsReport" value="${requestScope['systemsReport']}"/>
<p:show label="environmentReport" value="${requestScope['environmentReport']}"/>
<p:show label="sysId" value="${requestScope['sysId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="itemImageNode" value="${requestScope['itemImageNode']}"/>
<p:show label="userData" value="${requestScope['userData']}"/>
</body>
</html>
