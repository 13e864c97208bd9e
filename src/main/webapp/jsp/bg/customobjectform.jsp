<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Object. Shows: formMode, customObject, validation. Form bean: customObjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Object</title></head>
<body>
<h1>Object</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Object" value="${requestScope['customObject']}"/>
<p:show label="Validation" value="${requestScope['validation']}"/>
<c:if test="${formMode ne 'view' and formMode ne 'edit'}">
<form method="post" action="${ctx}/CustomObjectAction.ads?action=saveCustomObject">
  <p><label>Name <input type="text" name="name" value="<c:out value="${customObject.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${customObject.description}"/></textarea></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${customObject.catalogId}"/>"></label></p>
  <p><label>Object type id <input type="text" name="objectTypeId" value="<c:out value="${customObject.objectTypeId}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/CustomObjectAction.ads?action=updateCustomObject">
  <input type="hidden" name="id" value="<c:out value="${customObject.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${customObject.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${customObject.description}"/></textarea></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${customObject.catalogId}"/>"></label></p>
  <p><label>Object type id <input type="text" name="objectTypeId" value="<c:out value="${customObject.objectTypeId}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
