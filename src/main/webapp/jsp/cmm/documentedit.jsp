<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit form. Shows: formId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit form</title></head>
<body>
<h1>Edit form</h1>
<p:show label="Form" value="${requestScope['formId']}"/>
<ul>
  <li><a href="${ctx}/MigrationDocumentAction.ads?action=loadFormDetails&amp;formMode=edit&amp;formId=${formId}">Edit the form</a></li>
</ul>
</body>
</html>
