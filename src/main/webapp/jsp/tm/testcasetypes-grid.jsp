<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Types of testing (TestcaseSettingsAction.loadTestCaseTypeNameGrid). Shows: testcasetypenamesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case types</title></head>
<body>
<h1>Test case types</h1>
<p:show label="Types" value="${requestScope['testcasetypenamesList']}"/>
</body>
</html>
