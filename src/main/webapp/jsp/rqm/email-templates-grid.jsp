<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- E-mail templates. Shows: emailTemplateDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>E-mail templates</title></head>
<body>
<h1>E-mail templates</h1>
<p:show label="Templates" value="${requestScope['emailTemplateDetails']}"/>
<form method="post" action="${ctx}/RQMEmailTemplateAction.ads">
  <input type="hidden" name="action" value="loadSendEmailForm">
  <input type="hidden" name="formMode" value="<c:out value="edit"/>">
  <p><label>Template id <input type="text" name="emailTemplateId"></label></p>
  <p><label>Category <input type="text" name="categorySelectionFlag"></label></p>
  <p><button type="submit">Edit a template</button></p>
</form>
<form method="post" action="${ctx}/RQMEmailTemplateAction.ads">
  <input type="hidden" name="action" value="deleteRQMEmailTemplate">
  <p><label>Template id <input type="text" name="emailTemplateId"></label></p>
  <p><button type="submit">Delete a template</button></p>
</form>
</body>
</html>
