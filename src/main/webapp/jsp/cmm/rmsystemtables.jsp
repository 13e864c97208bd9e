<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System tables. Shows: tabId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>System tables</title></head>
<body>
<h1>System tables</h1>
<p:show label="Tab" value="${requestScope['tabId']}"/>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=rmEnvironments">Environments</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmReleaseObjectTypes">Release object types</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmReleaseStatus">Release statuses</a></li>
  <li><a href="${ctx}/ProjectAction.ads?action=rmHistoryTypes">History types</a></li>
</ul>
</body>
</html>
