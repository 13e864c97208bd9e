<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template artifact. Shows: formMode, allArtifactNames, artifactForm. Form bean: rqmArtifactForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template artifact</title></head>
<body>
<h1>Template artifact</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Sibling artifacts" value="${requestScope['allArtifactNames']}"/>
<p:show label="Artifact" value="${requestScope['artifactForm']}"/>
<form method="post" action="${ctx}/RQMArtifactAction.ads">
  <input type="hidden" name="action" value="saveRQMArtifactForm">
  <input type="hidden" name="formMode" value="<c:out value="${param.formMode}"/>">
  <input type="hidden" name="templateId" value="<c:out value="${param.templateId}"/>">
  <input type="hidden" name="parentArtifactId" value="<c:out value="${param.artifactId}"/>">
  <input type="hidden" name="artifactId" value="<c:out value="${requestScope['artifactForm'].artifactId}"/>">
  <p><label>Name <input type="text" name="artifactName" value="<c:out value="${requestScope['artifactForm'].artifactName}"/>"></label></p>
  <p><label>Description <textarea name="artifactDescription"><c:out value="${requestScope['artifactForm'].artifactDescription}"/></textarea></label></p>
  <p><label>Tree node policy <input type="text" name="treeNodePolicy" value="<c:out value="${requestScope['artifactForm'].treeNodePolicy}"/>"></label></p>
  <p><label>Documents can be attached <input type="checkbox" name="supportDocumentUpload" value="true"<c:if test="${requestScope['artifactForm'].supportDocumentUpload}"> checked</c:if>></label></p>
  <p><label>Description enabled <input type="checkbox" name="enableDescription" value="true"<c:if test="${requestScope['artifactForm'].enableDescription}"> checked</c:if>></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
