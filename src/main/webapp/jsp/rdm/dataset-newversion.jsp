<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New version. Shows: referenceDataset. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New version</title></head>
<body>
<h1>New version</h1>
<p:show label="Table" value="${requestScope['referenceDataset']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=doVersioning">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${requestScope['referenceDataset'].referenceTableId}"/>"></label></p>
  <p><label>Version label <input type="text" name="versionLabel"></label></p>
  <p><label>Change description <textarea name="changeDescription"></textarea></label></p>
  <p><button type="submit">Make the version</button></p>
</form>
</body>
</html>
