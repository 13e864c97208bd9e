<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation rules. Shows: refValList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation rules</title></head>
<body>
<h1>Validation rules</h1>
<p:show label="Rules" value="${requestScope['refValList']}"/>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=inserReferenceValidation">
  <p><label>Name <input type="text" name="rdmValidationRuleName"></label></p>
  <p><label>Description <textarea name="rdmValidationRuleDesc"></textarea></label></p>
  <p><label>Rule (regular expression) <input type="text" name="rdmValidationRule"></label></p>
  <p><button type="submit">Add a rule</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=getValidationRuleById">
  <p><label>Rule id <input type="text" name="validationRuleId"></label></p>
  <p><button type="submit">Open a rule</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=deleteValidationRuleById">
  <p><label>Rule id <input type="text" name="validationRuleId"></label></p>
  <p><button type="submit">Delete a rule</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=displayUploadValidationsForm">
  <p><button type="submit">Upload rules</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=loadkvHeaderValidations">
  <p><button type="submit">Upload key values</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=exportValidationRules">
  <p><button type="submit">Export the rules</button></p>
</form>
</body>
</html>
