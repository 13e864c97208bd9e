<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Send release object. Shows: MIGRATIONOBJECTIDS. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Send release object</title></head>
<body>
<h1>Send release object</h1>
<p:show label="Release objects" value="${requestScope['MIGRATIONOBJECTIDS']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=sendemail">
  <p><label>Release object id <input type="text" name="migrationObjectId" value="<c:out value="${MIGRATIONOBJECTIDS}"/>"></label></p>
  <p><label>E-mails <input type="text" name="emails" value=""></label></p>
  <p><button type="submit">Send</button></p>
</form>
</body>
</html>
