<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- States. Shows: List, option. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>States</title></head>
<body>
<h1>States</h1>
<p:show label="Result" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<ul>
  <li><a href="${ctx}/StatusAction.ads?action=listing">States</a></li>
</ul>
</body>
</html>
