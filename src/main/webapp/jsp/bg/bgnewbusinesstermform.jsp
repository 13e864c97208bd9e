<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business term. Shows: formMode, parentCategoryId, businessTermForm, bgmTermStatushm, bgmTermClassificationTypeshm, bgmTermObjectTypeshm, bgmTermDataCollectionTypeshm, bgmTermMeaningCategoryTypeshm, stewardListhm, bgmTermEnableStatusmap, validation. Form bean: businessTermForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business term</title></head>
<body>
<h1>Business term</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Catalog" value="${requestScope['parentCategoryId']}"/>
<p:show label="Business term" value="${requestScope['businessTermForm']}"/>
<p:show label="Statuses" value="${requestScope['bgmTermStatushm']}"/>
<p:show label="Data classification types" value="${requestScope['bgmTermClassificationTypeshm']}"/>
<p:show label="Data object types" value="${requestScope['bgmTermObjectTypeshm']}"/>
<p:show label="Data collection types" value="${requestScope['bgmTermDataCollectionTypeshm']}"/>
<p:show label="Meaning category types" value="${requestScope['bgmTermMeaningCategoryTypeshm']}"/>
<p:show label="Data stewards" value="${requestScope['stewardListhm']}"/>
<p:show label="Shown fields" value="${requestScope['bgmTermEnableStatusmap']}"/>
<p:show label="Validation" value="${requestScope['validation']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/BusinessTermsAction.ads?action=saveBusinessTerm">
  <input type="hidden" name="categoryId" value="<c:out value="${parentCategoryId}"/>">
  <p><label>Name <input type="text" name="businessTermName" value="<c:out value="${businessTermForm.businessTermName}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessTermForm.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessTermForm.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessTermForm.notes}"/></textarea></label></p>
  <p><label>Acronym (Y/N) <input type="text" name="acronym" value="<c:out value="${businessTermForm.acronym}"/>"></label></p>
  <p><label>Published (Y/N) <input type="text" name="publish" value="<c:out value="${businessTermForm.publish}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessTermForm.status}"/>"></label></p>
  <p><label>Data classification type <input type="text" name="dataClassificationType" value="<c:out value="${businessTermForm.dataClassificationType}"/>"></label></p>
  <p><label>Data object type <input type="text" name="dataObjectType" value="<c:out value="${businessTermForm.dataObjectType}"/>"></label></p>
  <p><label>Data collection type <input type="text" name="dataCollectionType" value="<c:out value="${businessTermForm.dataCollectionType}"/>"></label></p>
  <p><label>Meaning category type <input type="text" name="meaningCategoryType" value="<c:out value="${businessTermForm.meaningCategoryType}"/>"></label></p>
  <p><label>Data steward <input type="text" name="dataStewardName" value="<c:out value="${businessTermForm.dataStewardName}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/BusinessTermsAction.ads?action=updateBusinessTermDefinition">
  <input type="hidden" name="categoryId" value="<c:out value="${businessTermForm.catalogId}"/>">
  <input type="hidden" name="businessTermId" value="<c:out value="${businessTermForm.businessTermId}"/>">
  <input type="hidden" name="bgmTermsIDS" value="<c:out value="{}"/>">
  <p><label>Name <input type="text" name="businessTermName" value="<c:out value="${businessTermForm.businessTermName}"/>"></label></p>
  <p><label>Definition <textarea name="definition"><c:out value="${businessTermForm.definition}"/></textarea></label></p>
  <p><label>Description <textarea name="description"><c:out value="${businessTermForm.description}"/></textarea></label></p>
  <p><label>Notes <textarea name="notes"><c:out value="${businessTermForm.notes}"/></textarea></label></p>
  <p><label>Acronym (Y/N) <input type="text" name="acronym" value="<c:out value="${businessTermForm.acronym}"/>"></label></p>
  <p><label>Published (Y/N) <input type="text" name="publish" value="<c:out value="${businessTermForm.publish}"/>"></label></p>
  <p><label>Status <input type="text" name="status" value="<c:out value="${businessTermForm.status}"/>"></label></p>
  <p><label>Data classification type <input type="text" name="dataClassificationType" value="<c:out value="${businessTermForm.dataClassificationType}"/>"></label></p>
  <p><label>Data object type <input type="text" name="dataObjectType" value="<c:out value="${businessTermForm.dataObjectType}"/>"></label></p>
  <p><label>Data collection type <input type="text" name="dataCollectionType" value="<c:out value="${businessTermForm.dataCollectionType}"/>"></label></p>
  <p><label>Meaning category type <input type="text" name="meaningCategoryType" value="<c:out value="${businessTermForm.meaningCategoryType}"/>"></label></p>
  <p><label>Data steward <input type="text" name="dataStewardName" value="<c:out value="${businessTermForm.dataStewardName}"/>"></label></p>
  <p><label>Key values (JSON) <textarea name="keyValuesJSON"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
