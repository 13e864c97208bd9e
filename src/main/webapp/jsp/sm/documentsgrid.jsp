<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "documentsgrid", answer of ObjectDocumentAction.loadDocumentsGrid. Shows: supportfiles. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>documentsgrid</title></head>
<body>
<h1>documentsgrid</h1>
<p:show label="supportfiles" value="${requestScope['supportfiles']}"/>
</body>
</html>
