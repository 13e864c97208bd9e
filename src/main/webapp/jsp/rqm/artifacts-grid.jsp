<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template artifacts. Shows: rqmArtifactsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template artifacts</title></head>
<body>
<h1>Template artifacts</h1>
<p:show label="Artifacts" value="${requestScope['rqmArtifactsList']}"/>
<form method="post" action="${ctx}/RQMArtifactAction.ads">
  <input type="hidden" name="action" value="deleteRqmArtifact">
  <p><label>Artifact id <input type="text" name="artifactId"></label></p>
  <p><button type="submit">Delete an artifact</button></p>
</form>
</body>
</html>
