<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specification templates. Shows: rqmTemplatesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specification templates</title></head>
<body>
<h1>Specification templates</h1>
<p:show label="Templates" value="${requestScope['rqmTemplatesList']}"/>
<form method="post" action="${ctx}/RQMTemplateAction.ads">
  <input type="hidden" name="action" value="loadSpecifiactionTemplate">
  <input type="hidden" name="formMode" value="<c:out value="edit"/>">
  <p><label>Template id <input type="text" name="templateId"></label></p>
  <p><button type="submit">Edit a template</button></p>
</form>
<form method="post" action="${ctx}/RQMTemplateAction.ads">
  <input type="hidden" name="action" value="deleteSpecificationTemplate">
  <p><label>Template id <input type="text" name="templateId"></label></p>
  <p><button type="submit">Delete a template</button></p>
</form>
</body>
</html>
