<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A validation step of a mapping test case (TestCasesAction.loadEditMapValidationForm). Shows: testCasesVo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping validation step</title></head>
<body>
<h1>Mapping validation step</h1>
<p:show label="Step" value="${requestScope['testCasesVo']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=updateMapValidationStep">
  <input type="hidden" name="stepId" value="<c:out value="${param.stepId}"/>">
  <input type="hidden" name="mapId" value="<c:out value="${requestScope['mapId']}"/>">
  <p><label>Step name <input type="text" name="stepName" value="<c:out value="${requestScope['testCasesVo'].stepName}"/>"></label></p>
  <p><label>Validation type <select name="validationStepType"><option value=""></option><c:forEach var="o" items="${requestScope['vldtionTypeTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCasesVo'].validationTypeId}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Status <select name="validationStepStatus"><option value=""></option><c:forEach var="o" items="${requestScope['statusTblData']}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == requestScope['testCasesVo'].validationStepStatus}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></label></p>
  <p><label>Description <textarea name="stepDescription"><c:out value="${requestScope['testCasesVo'].stepDescription}"/></textarea></label></p>
  <p><label>Expected result <textarea name="expectedResult"><c:out value="${requestScope['testCasesVo'].expectedResult}"/></textarea></label></p>
  <p><label>Actual result <textarea name="actualResult"><c:out value="${requestScope['testCasesVo'].actualResult}"/></textarea></label></p>
  <p><label>Step comments <textarea name="testStepComments"><c:out value="${requestScope['testCasesVo'].testStepComments}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/TestCasesAction.ads?action=deleteMapValidationStep">
  <input type="hidden" name="stepId" value="<c:out value="${param.stepId}"/>">
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
