<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Environment. Shows: formMode, environmentForm. Form bean: environmentForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Environment</title></head>
<body>
<h1>Environment</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Environment" value="${requestScope['environmentForm']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/EnvironmentAction.ads?action=create">
  <p><label>Name <input type="text" name="environmentName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Colour <input type="text" name="environmentColor" value=""></label></p>
  <p><label>Type (e.g. PROD) <input type="text" name="environmentType" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/EnvironmentAction.ads?action=update">
  <input type="hidden" name="environmentId" value="<c:out value="${environmentForm.environmentId}"/>">
  <p><label>Name <input type="text" name="environmentName" value="<c:out value="${environmentForm.environmentName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${environmentForm.description}"/></textarea></label></p>
  <p><label>Colour <input type="text" name="environmentColor" value="<c:out value="${environmentForm.environmentColor}"/>"></label></p>
  <p><label>Type (e.g. PROD) <input type="text" name="environmentType" value="<c:out value="${environmentForm.environmentType}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
