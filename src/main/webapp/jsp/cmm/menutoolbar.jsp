<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release manager menu. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release manager menu</title></head>
<body>
<h1>Release manager menu</h1>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=listing">Projects</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=empty">New project</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmSystemTables">System tables</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmSettings">Settings</a></li>
</ul>
</body>
</html>
