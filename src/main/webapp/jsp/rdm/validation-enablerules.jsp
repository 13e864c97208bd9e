<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Enter validation rules. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Enter validation rules</title></head>
<body>
<h1>Enter validation rules</h1>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=SaveEnableHeaderValidationRules">
  <p><label>Rules (JSON array of [name, description, rule]) <textarea name="validationRuleValues"></textarea></label></p>
  <p><button type="submit">Import the rules</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=displayValidationExcelResult">
  <p><button type="submit">Download the rules that failed</button></p>
</form>
</body>
</html>
