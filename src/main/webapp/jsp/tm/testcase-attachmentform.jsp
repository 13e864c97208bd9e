<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload of a file for a test case document (TestCasesAction.testDocAttachments). Shows: autoCaseId, testCaseDocType. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Attach a file</title></head>
<body>
<h1>Attach a file</h1>
<p:show label="Test case" value="${requestScope['autoCaseId']}"/>
<p:show label="Level" value="${requestScope['testCaseDocType']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=testDocUpload" enctype="multipart/form-data">
  <input type="hidden" name="docType" value="<c:out value="${requestScope['testCaseDocType']}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['projectId']}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${requestScope['autoCaseId']}"/>">
  <p><label>File <input type="file" name="attachFile"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
