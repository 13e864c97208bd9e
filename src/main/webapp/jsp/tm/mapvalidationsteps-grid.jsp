<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation steps of a mapping test case. Shows: validationSteps. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mapping validation steps</title></head>
<body>
<h1>Mapping validation steps</h1>
<p:show label="Steps" value="${requestScope['validationSteps']}"/>
</body>
</html>
