<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A test case document (TestManagerAction.viewDocDetails). Shows: testCaseForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test case document</title></head>
<body>
<h1>Test case document</h1>
<p:show label="Document" value="${requestScope['testCaseForm']}"/>
</body>
</html>
