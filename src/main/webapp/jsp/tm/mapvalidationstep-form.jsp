<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New validation step of a mapping test case. Shows: mapId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New mapping validation step</title></head>
<body>
<h1>New mapping validation step</h1>
<p:show label="Mapping" value="${requestScope['mapId']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=addMapValidationStep">
  <input type="hidden" name="selectedId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><label>Step name <input type="text" name="stepName"></label></p>
  <p><label>Validation type <select name="validationStepType"><option value=""></option><c:forEach var="o" items="${requestScope['vldtionTypeTblData']}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Status <select name="validationStepStatus"><option value=""></option><c:forEach var="o" items="${requestScope['statusTblData']}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="stepDescription"></textarea></label></p>
  <p><label>Expected result <textarea name="expectedResult"></textarea></label></p>
  <p><label>Actual result <textarea name="actualResult"></textarea></label></p>
  <p><label>Step comments <textarea name="testStepComments"></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
