<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Form. Shows: migrationDocumentForm. Form bean: migrationDocumentForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Form</title></head>
<body>
<h1>Form</h1>
<p:show label="Form" value="${requestScope['migrationDocumentForm']}"/>
<ul>
  <li><a href="${ctx}/MigrationDocumentDownload.ads?MIGRATIONDOCUMENTID=${migrationDocumentForm.migrationDocumentId}">Download the file</a></li>
</ul>
</body>
</html>
