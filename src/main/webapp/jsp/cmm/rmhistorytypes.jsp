<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- History types. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>History types</title></head>
<body>
<h1>History types</h1>
<ul>
  <li><a href="${ctx}/HistoryTypeAction.ads?action=listing">History types</a></li>
</ul>
</body>
</html>
