<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Forms. Shows: DOCUMENTLIST, PAGE. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Forms</title></head>
<body>
<h1>Forms</h1>
<p:show label="Forms" value="${requestScope['DOCUMENTLIST']}"/>
<p:show label="Page" value="${requestScope['PAGE']}"/>
<ul>
  <li><a href="${ctx}/MigrationDocumentAction.ads?action=listing&amp;PAGE=${PREVPAGE}">Previous page</a></li>
  <li><a href="${ctx}/MigrationDocumentAction.ads?action=listing&amp;PAGE=${NEXTPAGE}">Next page</a></li>
  <li><a href="${ctx}/MigrationDocumentAction.ads?action=empty">New form</a></li>
</ul>
</body>
</html>
