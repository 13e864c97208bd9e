<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specification. Shows: formMode, projectId, subjectId, allSpecNames, rqmSpecificationForm, userNames, docStatusMap, specTemplateTypes. Form bean: rqmSpecificationForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specification</title></head>
<body>
<h1>Specification</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Project" value="${requestScope['projectId']}"/>
<p:show label="Subject" value="${requestScope['subjectId']}"/>
<p:show label="Other specifications" value="${requestScope['allSpecNames']}"/>
<p:show label="Specification" value="${requestScope['rqmSpecificationForm']}"/>
<p:show label="Users" value="${requestScope['userNames']}"/>
<p:show label="Progress statuses" value="${requestScope['docStatusMap']}"/>
<p:show label="Templates" value="${requestScope['specTemplateTypes']}"/>
<form method="post" action="${ctx}/RQMSpecificationAction.ads">
  <input type="hidden" name="action" value="${requestScope['formMode'] == 'edit' ? 'updateRQMSpecification' : 'insertNewRQMSpecification'}">
  <input type="hidden" name="projectId" value="<c:out value="${requestScope['projectId']}"/>">
  <input type="hidden" name="subjectId" value="<c:out value="${requestScope['subjectId']}"/>">
  <input type="hidden" name="oldSpecificationName" value="<c:out value="${requestScope['rqmSpecificationForm'].specificationName}"/>">
  <input type="hidden" name="specificationId" value="<c:out value="${requestScope['rqmSpecificationForm'].specificationId}"/>">
  <p><label>Name <input type="text" name="specificationName" value="<c:out value="${requestScope['rqmSpecificationForm'].specificationName}"/>"></label></p>
  <p><label>Description <textarea name="specificationDescription"><c:out value="${requestScope['rqmSpecificationForm'].specificationDescription}"/></textarea></label></p>
  <p><label>Template id <input type="text" name="specificationTemplateId" value="<c:out value="${requestScope['rqmSpecificationForm'].specificationTemplateId}"/>"></label></p>
  <p><label>Progress status id <input type="text" name="progressStatusId" value="<c:out value="${requestScope['rqmSpecificationForm'].progressStatusId}"/>"></label></p>
  <p><label>Owner <input type="text" name="owner" value="<c:out value="${requestScope['rqmSpecificationForm'].owner}"/>"></label></p>
  <p><label>Version label <input type="text" name="versionLabel" value="<c:out value="${requestScope['rqmSpecificationForm'].versionLabel}"/>"></label></p>
  <p><label>What changed <textarea name="changedDescription"><c:out value="${requestScope['rqmSpecificationForm'].changedDescription}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
