<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Settings. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Settings</title></head>
<body>
<h1>Settings</h1>
<ul>
  <li><a href="${ctx}/EmailSettingsAction.ads?action=view">E-mail settings</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=loadSortingSettingsForm">Sorting</a></li>
</ul>
</body>
</html>
