<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "smemailformdetails", answer of SystemManagerSettingsAction.loadSMEmailSettingsForm. Shows: mode. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>smemailformdetails</title></head>
<body>
<h1>smemailformdetails</h1>
<p:show label="mode" value="${requestScope['mode']}"/>
<form method="post" action="${ctx}/SystemManagerSettingsAction.ads?action=add">
  <p><label>fieldDataId <input type="text" name="fieldDataId" value="<c:out value="${param['fieldDataId']}"/>"></label></p>
  <p><label>fieldData <input type="text" name="fieldData" value="<c:out value="${param['fieldData']}"/>"></label></p>
  <p><label>emailSubject <input type="text" name="emailSubject" value="<c:out value="${param['emailSubject']}"/>"></label></p>
  <p><label>emailBody <input type="text" name="emailBody" value="<c:out value="${param['emailBody']}"/>"></label></p>
  <p><label>emailRequired <input type="text" name="emailRequired" value="<c:out value="${param['emailRequired']}"/>"></label></p>
  <p><label>sendEmailSMSubject <input type="text" name="sendEmailSMSubject" value="<c:out value="${param['sendEmailSMSubject']}"/>"></label></p>
  <p><label>sendEmailOnSMMessage <input type="text" name="sendEmailOnSMMessage" value="<c:out value="${param['sendEmailOnSMMessage']}"/>"></label></p>
  <p><label>sendEmailOnMetadataScan <input type="text" name="sendEmailOnMetadataScan" value="<c:out value="${param['sendEmailOnMetadataScan']}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
