<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Settings (forward "setting" of MappingServlet.settings). Shows: activeTab, appSettingsVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Settings</title></head>
<body>
<h1>Settings</h1>
<p:show label="Active Tab" value="${requestScope['activeTab']}"/>
<p:show label="App Settings Vo" value="${requestScope['appSettingsVo']}"/>
</body>
</html>
