<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Move release objects. Shows: migObjId, responseMsg. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Move release objects</title></head>
<body>
<h1>Move release objects</h1>
<p:show label="Release objects" value="${requestScope['migObjId']}"/>
<p:show label="Message" value="${requestScope['responseMsg']}"/>
<ul>
  <li><a href="${ctx}/ProjectAction.ads?action=getListForMove">Choose the target</a></li>
</ul>
</body>
</html>
