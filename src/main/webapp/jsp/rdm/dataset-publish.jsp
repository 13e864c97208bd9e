<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Publish a table. Shows: environmentsList, referenceDatasetForm. Form bean: referenceDatasetForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Publish a table</title></head>
<body>
<h1>Publish a table</h1>
<p:show label="Environments" value="${requestScope['environmentsList']}"/>
<p:show label="Form" value="${requestScope['referenceDatasetForm']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=publishTable">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Table name <input type="text" name="referenceTableName" value="<c:out value="${referenceDatasetForm.referenceTableName}"/>"></label></p>
  <p><label>Environment ids (comma-separated) <input type="text" name="environmentIds"></label></p>
  <p><button type="submit">Publish</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=unPublishTable">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Environment id (0: every one) <input type="text" name="environmentId"></label></p>
  <p><button type="submit">Unpublish</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=loadPublishedTablesGrid">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><button type="submit">Publications</button></p>
</form>
</body>
</html>
