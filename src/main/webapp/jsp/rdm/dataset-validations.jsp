<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Validation rules of a table. Shows: refValList, validation. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Validation rules of a table</title></head>
<body>
<h1>Validation rules of a table</h1>
<p:show label="Rules" value="${requestScope['refValList']}"/>
<p:show label="View" value="${requestScope['validation']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=doAssociateValidaions">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>ruleId:columnId pairs (comma-separated) <input type="text" name="validaions"></label></p>
  <p><button type="submit">Check columns with rules</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=dissociateValidaions">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>ruleId:columnId pairs (comma-separated) <input type="text" name="validations"></label></p>
  <p><button type="submit">Stop checking columns with rules</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=getTableValidations">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><button type="submit">Rules of a table</button></p>
</form>
</body>
</html>
