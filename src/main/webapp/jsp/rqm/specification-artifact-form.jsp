<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specification artifact. Shows: formMode, descFlag, artifactId, specificationId, allspecArtifactNames, rqmSpecificationArtifactForm. Form bean: rqmSpecificationArtifactForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specification artifact</title></head>
<body>
<h1>Specification artifact</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Description shown" value="${requestScope['descFlag']}"/>
<p:show label="Artifact" value="${requestScope['artifactId']}"/>
<p:show label="Specification" value="${requestScope['specificationId']}"/>
<p:show label="Other entries" value="${requestScope['allspecArtifactNames']}"/>
<p:show label="Entry" value="${requestScope['rqmSpecificationArtifactForm']}"/>
<form method="post" action="${ctx}/RQMSpecificationArtifactAction.ads">
  <input type="hidden" name="action" value="saveSpecificationArtifact">
  <input type="hidden" name="formMode" value="<c:out value="${requestScope['formMode'] == 'New' ? 'new' : 'edit'}"/>">
  <input type="hidden" name="specificationArtifactId" value="<c:out value="${requestScope['rqmSpecificationArtifactForm'].specificationArtifactId}"/>">
  <input type="hidden" name="specificationId" value="<c:out value="${empty requestScope['specificationId'] ? requestScope['rqmSpecificationArtifactForm'].specificationId : requestScope['specificationId']}"/>">
  <input type="hidden" name="artifactId" value="<c:out value="${empty requestScope['artifactId'] ? requestScope['rqmSpecificationArtifactForm'].artifactId : requestScope['artifactId']}"/>">
  <p><label>Name <input type="text" name="specificationArtifactName" value="<c:out value="${requestScope['rqmSpecificationArtifactForm'].specificationArtifactName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['rqmSpecificationArtifactForm'].description}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
