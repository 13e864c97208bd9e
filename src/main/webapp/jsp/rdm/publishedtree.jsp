<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Published reference tables. Shows: loadFlag, id, environmentsList, publishedTablesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Published reference tables</title></head>
<body>
<h1>Published reference tables</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Environment" value="${requestScope['id']}"/>
<p:show label="Environments" value="${requestScope['environmentsList']}"/>
<p:show label="Published tables" value="${requestScope['publishedTablesList']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadPublishedTables">
  <p><label>Environment id <input type="text" name="environmentId"></label></p>
  <p><label>Node <input type="text" name="id"></label></p>
  <p><button type="submit">Tables published now</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadOldPublishedTables">
  <p><label>Environment id <input type="text" name="environmentId"></label></p>
  <p><label>Node <input type="text" name="id"></label></p>
  <p><button type="submit">Tables published before</button></p>
</form>
</body>
</html>
