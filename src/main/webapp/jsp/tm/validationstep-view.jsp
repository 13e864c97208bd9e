<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- A validation step (TestManagerAction.viewValidationStepDetails). Shows: testCasesVo, validationtTypeIds. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation step</title></head>
<body>
<h1>Validation step</h1>
<p:show label="Step" value="${requestScope['testCasesVo']}"/>
<p:show label="Validation types" value="${requestScope['validationtTypeIds']}"/>
</body>
</html>
