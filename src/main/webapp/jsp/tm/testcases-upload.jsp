<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload of a test case workbook (sheets Test Cases, Validation Steps), then its import. Shows: projectId, mapId, tableId, uploadLevel. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import test cases</title></head>
<body>
<h1>Import test cases</h1>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Mapping" value="${requestScope['mapId']}"/>
<p:show label="Table" value="${requestScope['tableId']}"/>
<p:show label="Level" value="${requestScope['uploadLevel']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=testDocUpload" enctype="multipart/form-data">
  <input type="hidden" name="docType" value="<c:out value="${requestScope['uploadLevel'] == 'tables' ? 'table' : 'project'}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['projectId']}"/>">
  <p><label>Workbook <input type="file" name="attachFile"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=importProjectTestcasesFromExcel">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['projectId']}"/>">
  <p><button type="submit">Import into the project</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=importTableTestcasesFromExcel">
  <input type="hidden" name="tableId" value="<c:out value="${requestScope['tableId']}"/>">
  <p><button type="submit">Import into the table</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=exportTestCasesTemplate">
  <input type="hidden" name="testLevel" value="<c:out value="${requestScope['uploadLevel'] == 'tables' ? 'table' : 'project'}"/>">
  <p><button type="submit">Template</button></p>
</form>
</body>
</html>
