<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Uploaded validation rules. Shows: validationsDataList, headerSize. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Uploaded validation rules</title></head>
<body>
<h1>Uploaded validation rules</h1>
<p:show label="Rows" value="${sessionScope['validationsDataList']}"/>
<p:show label="Header size" value="${sessionScope['headerSize']}"/>
<%-- The uploaded rows as the JSON array of [name, description, rule] arrays that the import takes. --%>
<%
	org.json.JSONArray rules = new org.json.JSONArray();
	java.util.List<?> rows = (java.util.List<?>) session.getAttribute("validationsDataList");
	if (rows != null)
		for (Object row : rows)
			rules.put(new org.json.JSONArray(row instanceof java.util.Map ? ((java.util.Map<?, ?>) row).values() : (java.util.Collection<?>) row));
	pageContext.setAttribute("rulesJson", rules.toString());
%>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=SaveEnableHeaderValidationRules">
  <p><label>Rules (JSON array of [name, description, rule]) <textarea name="validationRuleValues"><c:out value="${rulesJson}"/></textarea></label></p>
  <p><button type="submit">Import the rules</button></p>
</form>
</body>
</html>
