<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation steps of a test case (TestCasesAction.loadValidationSteps, TestManagerAction.loadValidationStepsDetails). Shows: validationStepsList, testCaseStepsDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation steps</title></head>
<body>
<h1>Validation steps</h1>
<p:show label="Steps" value="${requestScope['validationStepsList']}"/>
<p:show label="Steps" value="${requestScope['testCaseStepsDetails']}"/>
</body>
</html>
