<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Outcome of an upload or a failed save (forwards "success", "error"). Shows: List, option, flag, testCasesForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test Manager message</title></head>
<body>
<h1>Test Manager message</h1>
<p:show label="Message" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Flag" value="${requestScope['flag']}"/>
<p:show label="Form" value="${requestScope['testCasesForm']}"/>
</body>
</html>
