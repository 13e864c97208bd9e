<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business policy. Shows: formMode, businessPolicy, validation. Form bean: businessPolicyForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business policy</title></head>
<body>
<h1>Business policy</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Business policy" value="${requestScope['businessPolicy']}"/>
<p:show label="Validation" value="${requestScope['validation']}"/>
<c:if test="${formMode ne 'view' and formMode ne 'edit'}">
<form method="post" action="${ctx}/BusinessPolicyAction.ads?action=saveBusinessPolicy">
  <p><label>Name <input type="text" name="name" value="<c:out value="${businessPolicy.name}"/>"></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${businessPolicy.catalogId}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessPolicy.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessPolicy.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessPolicy.notes}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${businessPolicy.dataSteward}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessPolicy.status}"/>"></label></p>
  <p><label>Start date <input type="text" name="policyStartDate" value="<c:out value="${businessPolicy.policyStartDate}"/>"></label></p>
  <p><label>End date <input type="text" name="policyEndDate" value="<c:out value="${businessPolicy.policyEndDate}"/>"></label></p>
  <p><label>Validity <input type="text" name="policyValidity" value="<c:out value="${businessPolicy.policyValidity}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/BusinessPolicyAction.ads?action=updateBusinessPolicy">
  <input type="hidden" name="id" value="<c:out value="${businessPolicy.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${businessPolicy.name}"/>"></label></p>
  <p><label>Catalog id <input type="text" name="catalogId" value="<c:out value="${businessPolicy.catalogId}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessPolicy.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessPolicy.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessPolicy.notes}"/></textarea></label></p>
  <p><label>Data steward <input type="text" name="dataSteward" value="<c:out value="${businessPolicy.dataSteward}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessPolicy.status}"/>"></label></p>
  <p><label>Start date <input type="text" name="policyStartDate" value="<c:out value="${businessPolicy.policyStartDate}"/>"></label></p>
  <p><label>End date <input type="text" name="policyEndDate" value="<c:out value="${businessPolicy.policyEndDate}"/>"></label></p>
  <p><label>Validity <input type="text" name="policyValidity" value="<c:out value="${businessPolicy.policyValidity}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
