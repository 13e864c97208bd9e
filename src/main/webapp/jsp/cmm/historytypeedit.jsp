<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit history type. Shows: historyTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit history type</title></head>
<body>
<h1>Edit history type</h1>
<p:show label="History type" value="${requestScope['historyTypeId']}"/>
<ul>
  <li><a href="${ctx}/HistoryTypeAction.ads?action=loadHistoryTypeXML&amp;historyTypeId=${historyTypeId}">Edit the type</a></li>
</ul>
</body>
</html>
