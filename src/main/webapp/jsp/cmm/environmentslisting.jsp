<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Environments. Shows: EnvironmentList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Environments</title></head>
<body>
<h1>Environments</h1>
<p:show label="Environments" value="${requestScope['EnvironmentList']}"/>
<ul>
  <li><a href="${ctx}/EnvironmentAction.ads?action=empty">New environment</a></li>
</ul>
</body>
</html>
