<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Plugins. Shows: pluginList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body>
<h1>Plugins</h1>
<p:show label="Plugins" value="${requestScope['pluginList']}"/>
<ul>
  <li><a href="${ctx}/Plugins.ads?action=add">New plugin</a></li>
  <li><a href="${ctx}/Plugins.ads?action=edit">Edit plugins</a></li>
</ul>
</body>
</html>
