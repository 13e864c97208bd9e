<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Application Settings (forward "settings" of MappingServlet.applicationSettings). Shows: activeTab, appSettingsVo, mode, pluginList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Application Settings</title></head>
<body>
<h1>Application Settings</h1>
<p:show label="Active Tab" value="${requestScope['activeTab']}"/>
<p:show label="App Settings Vo" value="${requestScope['appSettingsVo']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Plugin List" value="${requestScope['pluginList']}"/>
</body>
</html>
