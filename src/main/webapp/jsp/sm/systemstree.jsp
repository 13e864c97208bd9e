<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemstree", answer of SystemManager.loadSystemEnvironments,loadSystemsTree,loadTables. Shows: systems, loadFlag, id, labelType, environmentsList, loadArchiveEnvFlag, tablesList, sysEnvName, versionedEnvilist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemstree</title></head>
<body>
<h1>systemstree</h1>
<p:show label="systems" value="${requestScope['systems']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="labelType" value="${requestScope['labelType']}"/>
<p:show label="environmentsList" value="${requestScope['environmentsList']}"/>
<p:show label="loadArchiveEnvFlag" value="${requestScope['loadArchiveEnvFlag']}"/>
<p:show label="tablesList" value="${requestScope['tablesList']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="versionedEnvilist" value="${requestScope['versionedEnvilist']}"/>
</body>
</html>
