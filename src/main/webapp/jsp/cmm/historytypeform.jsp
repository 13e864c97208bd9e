<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- History type. Shows: historyTypeForm. Form bean: historyTypeForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>History type</title></head>
<body>
<h1>History type</h1>
<p:show label="History type" value="${requestScope['historyTypeForm']}"/>
<form method="post" action="${ctx}/HistoryTypeAction.ads?action=update">
  <input type="hidden" name="historyTypeId" value="<c:out value="${historyTypeForm.historyTypeId}"/>">
  <input type="hidden" name="historyTypeName" value="<c:out value="${historyTypeForm.historyTypeName}"/>">
  <p><label>Description <textarea name="description"><c:out value="${historyTypeForm.description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
