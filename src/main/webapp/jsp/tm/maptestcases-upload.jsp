<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload of a mapping test case workbook, then its import. Shows: mapId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import mapping test cases</title></head>
<body>
<h1>Import mapping test cases</h1>
<p:show label="Mapping" value="${requestScope['mapId']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=testDocUpload" enctype="multipart/form-data">
  <input type="hidden" name="docType" value="<c:out value="${'mapping'}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <p><label>Project id <input type="text" name="projectId"></label></p>
  <p><label>Workbook <input type="file" name="attachFile"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=importMapTestcasesFromExcel">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <p><button type="submit">Import into the mapping</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=exportMapTestCases">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <p><button type="submit">Export</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=exportTestCasesTemplate">
  <input type="hidden" name="testLevel" value="<c:out value="${'mapping'}"/>">
  <p><button type="submit">Template</button></p>
</form>
</body>
</html>
