<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "smsuccesspage", answer of SystemManagerDocuments.editSystemDocumentById,saveSystemDocuments. Shows: responseText, responseId, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>smsuccesspage</title></head>
<body>
<h1>smsuccesspage</h1>
<p:show label="responseText" value="${requestScope['responseText']}"/>
<p:show label="responseId" value="${requestScope['responseId']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
