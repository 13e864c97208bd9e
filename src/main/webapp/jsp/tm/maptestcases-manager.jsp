<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Testing of a mapping (TestCasesAction.loadMapTestCasesForm). Shows: MappingManagerForm, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping testing</title></head>
<body>
<h1>Mapping testing</h1>
<p:show label="Mapping" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Project" value="${requestScope['projectId']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=saveMapTestStatus">
  <input type="hidden" name="mappingId" value="<c:out value="${requestScope['MappingManagerForm'].mapId}"/>">
  <p><label>Test case statuses (testCaseId:statusId, comma separated) <input type="text" name="testCasesStatusValues"></label></p>
  <p><label>Mapping test disposition <input type="text" name="mapTestStatus" value="<c:out value="${requestScope['MappingManagerForm'].testDisposition}"/>"></label></p>
  <p><label>Testing notes <textarea name="testNotesDesc"><c:out value="${requestScope['MappingManagerForm'].testingNotes}"/></textarea></label></p>
  <p><button type="submit">Save testing</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=getMapLevelTestCases">
  <input type="hidden" name="mappingId" value="<c:out value="${requestScope['MappingManagerForm'].mapId}"/>">
  <input type="hidden" name="loadFlag" value="<c:out value="${'MAPTESTSTATUS'}"/>">
  <p><button type="submit">Test statuses</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=getApprovedMapLevelTestCases">
  <input type="hidden" name="mappingId" value="<c:out value="${requestScope['MappingManagerForm'].mapId}"/>">
  <p><button type="submit">Approvals</button></p>
</form>
</body>
</html>
