<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A test case (TestManagerAction.loadTestCaseOverviewDetails). Shows: testCaseDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case</title></head>
<body>
<h1>Test case</h1>
<p:show label="Test case" value="${requestScope['testCaseDetails']}"/>
<form method="post" action="${ctx}/TestManagerAction.ads?action=loadValidationStepsDetails">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">Validation steps</button></p>
</form>
<form method="post" action="${ctx}/TestManagerAction.ads?action=getTestCaseDocDetails">
  <input type="hidden" name="testCaseId" value="<c:out value="${param.testCaseId}"/>">
  <p><button type="submit">Documents</button></p>
</form>
</body>
</html>
