<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Email Settings Form (forward "emailformdetails" of MappingServlet.loadEmailSettingsForm). Shows: mode. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Email Settings Form</title></head>
<body>
<h1>Load Email Settings Form</h1>
<p:show label="Mode" value="${requestScope['mode']}"/>
<h2>Save the mail server</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveEmailDetails">
  <p><label>Admin Email Username <input type="text" name="adminEmailUsername" value="<c:out value="${not empty MappingManagerForm.adminEmailUsername ? MappingManagerForm.adminEmailUsername : not empty requestScope['adminEmailUsername'] ? requestScope['adminEmailUsername'] : param['adminEmailUsername']}"/>"></label></p>
  <p><label>Email Preference Type <input type="text" name="emailPreferenceType" value="<c:out value="${not empty MappingManagerForm.emailPreferenceType ? MappingManagerForm.emailPreferenceType : not empty requestScope['emailPreferenceType'] ? requestScope['emailPreferenceType'] : param['emailPreferenceType']}"/>"></label></p>
  <p><label>Email Use SSL <input type="text" name="emailUseSSL" value="<c:out value="${not empty MappingManagerForm.emailUseSSL ? MappingManagerForm.emailUseSSL : not empty requestScope['emailUseSSL'] ? requestScope['emailUseSSL'] : param['emailUseSSL']}"/>"></label></p>
  <p><label>Email Use TSL <input type="text" name="emailUseTSL" value="<c:out value="${not empty MappingManagerForm.emailUseTSL ? MappingManagerForm.emailUseTSL : not empty requestScope['emailUseTSL'] ? requestScope['emailUseTSL'] : param['emailUseTSL']}"/>"></label></p>
  <p><label>Enable Authentication <input type="text" name="enableAuthentication" value="<c:out value="${not empty MappingManagerForm.enableAuthentication ? MappingManagerForm.enableAuthentication : not empty requestScope['enableAuthentication'] ? requestScope['enableAuthentication'] : param['enableAuthentication']}"/>"></label></p>
  <p><label>From Email <input type="text" name="fromEmail" value="<c:out value="${not empty MappingManagerForm.fromEmail ? MappingManagerForm.fromEmail : not empty requestScope['fromEmail'] ? requestScope['fromEmail'] : param['fromEmail']}"/>"></label></p>
  <p><label>From Email Pwd <input type="text" name="fromEmailPwd" value="<c:out value="${not empty MappingManagerForm.fromEmailPwd ? MappingManagerForm.fromEmailPwd : not empty requestScope['fromEmailPwd'] ? requestScope['fromEmailPwd'] : param['fromEmailPwd']}"/>"></label></p>
  <p><label>Host <input type="text" name="host" value="<c:out value="${not empty MappingManagerForm.host ? MappingManagerForm.host : not empty requestScope['host'] ? requestScope['host'] : param['host']}"/>"></label></p>
  <p><label>Host Port <input type="text" name="hostPort" value="<c:out value="${not empty MappingManagerForm.hostPort ? MappingManagerForm.hostPort : not empty requestScope['hostPort'] ? requestScope['hostPort'] : param['hostPort']}"/>"></label></p>
  <p><label>Type <input type="text" name="type" value="<c:out value="${not empty requestScope['type'] ? requestScope['type'] : param['type']}"/>"></label></p>
  <p><button type="submit">Save the mail server</button></p>
</form>
</body>
</html>
