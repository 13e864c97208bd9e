<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- E-mail settings. No request attributes. Form bean: emailSettingsForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>E-mail settings</title></head>
<body>
<h1>E-mail settings</h1>
<form method="post" action="${ctx}/EmailSettingsAction.ads?action=update">
  <p><label>Host <input type="text" name="emailHostName" value="<c:out value="${emailSettingsForm.emailHostName}"/>"></label></p>
  <p><label>SMTP port <input type="text" name="emailSMTPPort" value="<c:out value="${emailSettingsForm.emailSMTPPort}"/>"></label></p>
  <p><label>Admin e-mail <input type="text" name="adminEmailId" value="<c:out value="${emailSettingsForm.adminEmailId}"/>"></label></p>
  <p><label>User name <input type="text" name="adminEmailUserName" value="<c:out value="${emailSettingsForm.adminEmailUserName}"/>"></label></p>
  <p><label>Password <input type="text" name="adminEmailSecretCode" value="<c:out value="${emailSettingsForm.adminEmailSecretCode}"/>"></label></p>
  <p><label>Use SSL (true/false) <input type="text" name="emailUseSSL" value="<c:out value="${emailSettingsForm.emailUseSSL}"/>"></label></p>
  <p><label>Use TLS (true/false) <input type="text" name="emailUseTSL" value="<c:out value="${emailSettingsForm.emailUseTSL}"/>"></label></p>
  <p><label>User created subject <input type="text" name="userCreateSubject" value="<c:out value="${emailSettingsForm.userCreateSubject}"/>"></label></p>
  <p><label>User created message <textarea name="userCreateMessage"><c:out value="${emailSettingsForm.userCreateMessage}"/></textarea></label></p>
  <p><label>Password reset subject <input type="text" name="secretCodeResetSubject" value="<c:out value="${emailSettingsForm.secretCodeResetSubject}"/>"></label></p>
  <p><label>Password reset message <textarea name="secretCodeResetMessage"><c:out value="${emailSettingsForm.secretCodeResetMessage}"/></textarea></label></p>
  <p><label>Release object subject <input type="text" name="migrationObjectSendingSubject" value="<c:out value="${emailSettingsForm.migrationObjectSendingSubject}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
