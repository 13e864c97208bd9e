<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Plugins. Shows: List, flag, option. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Plugins</title></head>
<body>
<h1>Plugins</h1>
<p:show label="Result" value="${requestScope['List']}"/>
<p:show label="Operation" value="${requestScope['flag']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<ul>
  <li><a href="${ctx}/Plugins.ads?action=getPlugins">Plugins</a></li>
</ul>
</body>
</html>
