<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Custom type. Shows: formMode, customType, selectedNodeId, isDefaultNode, defaultImage. Form bean: customTypeForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom type</title></head>
<body>
<h1>Custom type</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Custom type" value="${requestScope['customType']}"/>
<p:show label="Selected node" value="${requestScope['selectedNodeId']}"/>
<p:show label="Default node" value="${requestScope['isDefaultNode']}"/>
<p:show label="Default image (base64)" value="${requestScope['defaultImage']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/CustomTypeAction.ads?action=addNewCustomType">
  <p><label>Name <input type="text" name="name" value="<c:out value="${customType.name}"/>"></label></p>
  <p><label>Entity title <input type="text" name="entityTitle" value="<c:out value="${customType.entityTitle}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${customType.description}"/></textarea></label></p>
  <p><label>Image (base64) <textarea name="imageIcon"><c:out value="${customType.imageIcon}"/></textarea></label></p>
  <p><label>Node icon <input type="text" name="nodeIcon" value="<c:out value="${customType.nodeIcon}"/>"></label></p>
  <p><label>Documents required (true/false) <input type="text" name="docsRequried" value="<c:out value="${customType.docsRequried}"/>"></label></p>
  <p><label>Enabled (true/false) <input type="text" name="enabled" value="<c:out value="${customType.enabled}"/>"></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/CustomTypeAction.ads?action=updateCustomType">
  <input type="hidden" name="id" value="<c:out value="${customType.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${customType.name}"/>"></label></p>
  <p><label>Entity title <input type="text" name="entityTitle" value="<c:out value="${customType.entityTitle}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${customType.description}"/></textarea></label></p>
  <p><label>Image (base64) <textarea name="imageIcon"><c:out value="${customType.imageIcon}"/></textarea></label></p>
  <p><label>Node icon <input type="text" name="nodeIcon" value="<c:out value="${customType.nodeIcon}"/>"></label></p>
  <p><label>Documents required (true/false) <input type="text" name="docsRequried" value="<c:out value="${customType.docsRequried}"/>"></label></p>
  <p><label>Enabled (true/false) <input type="text" name="enabled" value="<c:out value="${customType.enabled}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
