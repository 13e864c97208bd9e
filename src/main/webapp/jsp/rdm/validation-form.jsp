<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation rule. Shows: refValidation. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation rule</title></head>
<body>
<h1>Validation rule</h1>
<p:show label="Rule" value="${requestScope['refValidation']}"/>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=updateValidationRuleById">
  <p><label>Rule id <input type="text" name="validationRuleId" value="<c:out value="${requestScope['refValidation'].rdmValidationRuleId}"/>"></label></p>
  <p><label>Name <input type="text" name="rdmValidationRuleName" value="<c:out value="${requestScope['refValidation'].rdmValidationRuleName}"/>"></label></p>
  <p><label>Description <input type="text" name="rdmValidationRuleDesc" value="<c:out value="${requestScope['refValidation'].rdmValidationRuleDesc}"/>"></label></p>
  <p><label>Rule (regular expression) <input type="text" name="rdmValidationRule" value="<c:out value="${requestScope['refValidation'].rdmValidationRule}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=isDuplicateValidationRule">
  <p><label>Rule id <input type="text" name="rdmValidationRuleId" value="<c:out value="${requestScope['refValidation'].rdmValidationRuleId}"/>"></label></p>
  <p><label>Name <input type="text" name="rdmValidationRuleName"></label></p>
  <p><button type="submit">Is the name taken</button></p>
</form>
</body>
</html>
