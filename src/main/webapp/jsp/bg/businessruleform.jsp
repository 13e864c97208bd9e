<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business rule. Shows: formMode, businessRule, validation. Form bean: businessRuleForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business rule</title></head>
<body>
<h1>Business rule</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Business rule" value="${requestScope['businessRule']}"/>
<p:show label="Validation" value="${requestScope['validation']}"/>
<c:if test="${formMode ne 'view' and formMode ne 'edit'}">
<form method="post" action="${ctx}/BusinessRuleAction.ads?action=saveBusinessRule">
  <p><label>Name <input type="text" name="name" value="<c:out value="${businessRule.name}"/>"></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${businessRule.catalogId}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessRule.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessRule.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessRule.notes}"/></textarea></label></p>
  <p><label>Objective <textarea name="objective"><c:out value="${businessRule.objective}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${businessRule.dataSteward}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessRule.status}"/>"></label></p>
  <p><label>Criticality <input type="text" name="criticality" value="<c:out value="${businessRule.criticality}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/BusinessRuleAction.ads?action=updateBusinessRule">
  <input type="hidden" name="id" value="<c:out value="${businessRule.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${businessRule.name}"/>"></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${businessRule.catalogId}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessRule.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessRule.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessRule.notes}"/></textarea></label></p>
  <p><label>Objective <textarea name="objective"><c:out value="${businessRule.objective}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${businessRule.dataSteward}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessRule.status}"/>"></label></p>
  <p><label>Criticality <input type="text" name="criticality" value="<c:out value="${businessRule.criticality}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
