<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specification template. Shows: formMode, allTemplateNames, rqmTemplateForm. Form bean: rqmSpecificationTemplateForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specification template</title></head>
<body>
<h1>Specification template</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Other templates" value="${requestScope['allTemplateNames']}"/>
<p:show label="Template" value="${requestScope['rqmTemplateForm']}"/>
<form method="post" action="${ctx}/RQMTemplateAction.ads">
  <input type="hidden" name="action" value="${requestScope['formMode'] == 'edit' ? 'updateSpecificationTemplate' : 'addNewTemplate'}">
  <input type="hidden" name="specificationTemplateId" value="<c:out value="${requestScope['rqmTemplateForm'].specificationTemplateId}"/>">
  <p><label>Name <input type="text" name="specificationTemplateName" value="<c:out value="${requestScope['rqmTemplateForm'].specificationTemplateName}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${requestScope['rqmTemplateForm'].description}"/></textarea></label></p>
  <p><label>System based <input type="checkbox" name="isSystemBased" value="true"<c:if test="${requestScope['rqmTemplateForm'].isSystemBased}"> checked</c:if>></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
