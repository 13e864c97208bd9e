<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Project documents. Shows: no attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Project documents</title></head>
<body>
<h1>Project documents</h1>
<form method="post" action="${ctx}/ProjectDocuments.ads?action=getProjectDocuments">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">List the documents</button></p>
</form>
<form method="post" action="${ctx}/ProjectDocuments.ads?action=loadNewProjectDocumentForm">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><button type="submit">New document</button></p>
</form>
</body>
</html>
