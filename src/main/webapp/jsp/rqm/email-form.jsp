<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- E-mail template. Shows: formMode, categorySelectionFlag, emailDetails, allEmailTemplateNames, emailForm, hmTriggerOn. Form bean: emailForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>E-mail template</title></head>
<body>
<h1>E-mail template</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Category" value="${requestScope['categorySelectionFlag']}"/>
<p:show label="Defaults" value="${requestScope['emailDetails']}"/>
<p:show label="Other templates" value="${requestScope['allEmailTemplateNames']}"/>
<p:show label="Template" value="${requestScope['emailForm']}"/>
<p:show label="Triggers" value="${requestScope['hmTriggerOn']}"/>
<form method="post" action="${ctx}/RQMEmailTemplateAction.ads">
  <input type="hidden" name="action" value="${requestScope['formMode'] == 'edit' ? 'updateEmailTemplateForm' : 'saveEmailTemplate'}">
  <input type="hidden" name="emailTemplateId" value="<c:out value="${requestScope['emailForm'].emailTemplateId}"/>">
  <p><label>Name <input type="text" name="templateName" value="<c:out value="${requestScope['emailForm'].templateName}"/>"></label></p>
  <p><label>Type (specification, artifact, specificationArtifact) <input type="text" name="templateTypeId" value="<c:out value="${empty requestScope['emailForm'] ? param.categorySelectionFlag : requestScope['emailForm'].templateTypeId}"/>"></label></p>
  <p><label>On add <input type="checkbox" name="addCheckBox" value="true"<c:if test="${not empty requestScope['hmTriggerOn']['add']}"> checked</c:if>></label></p>
  <p><label>On edit <input type="checkbox" name="editCheckBox" value="true"<c:if test="${not empty requestScope['hmTriggerOn']['edit']}"> checked</c:if>></label></p>
  <p><label>On delete <input type="checkbox" name="deleteCheckBox" value="true"<c:if test="${not empty requestScope['hmTriggerOn']['delete']}"> checked</c:if>></label></p>
  <p><label>On new version <input type="checkbox" name="versionCheckBox" value="true"<c:if test="${not empty requestScope['hmTriggerOn']['version']}"> checked</c:if>></label></p>
  <p><label>On copy <input type="checkbox" name="copyCheckBox" value="true"<c:if test="${not empty requestScope['hmTriggerOn']['copy']}"> checked</c:if>></label></p>
  <p><label>Subject <input type="text" name="emailSubject" value="<c:out value="${requestScope['emailForm'].emailSubject}"/>"></label></p>
  <p><label>Message <textarea name="emailMessage"><c:out value="${empty requestScope['emailForm'] ? requestScope['emailDetails'].emailMessage : requestScope['emailForm'].emailMessage}"/></textarea></label></p>
  <p><label>Comments (Y/N) <input type="text" name="enableComments" value="<c:out value="${requestScope['emailForm'].enableComments}"/>"></label></p>
  <p><label>Comments message <textarea name="commentsMessage"><c:out value="${empty requestScope['emailForm'] ? requestScope['emailDetails'].commentsMessage : requestScope['emailForm'].commentsMessage}"/></textarea></label></p>
  <p><label>Enabled (Y/N) <input type="text" name="templateEnabled" value="<c:out value="${empty requestScope['emailForm'] ? 'Y' : requestScope['emailForm'].templateEnabled}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
