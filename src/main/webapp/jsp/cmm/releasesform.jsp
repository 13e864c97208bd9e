<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release. Shows: formMode, releaseOwnerList, releaseForm. Form bean: releaseForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release</title></head>
<body>
<h1>Release</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Owners" value="${requestScope['releaseOwnerList']}"/>
<p:show label="Release" value="${requestScope['releaseForm']}"/>
<c:if test="${formMode eq 'new'}">
<form method="post" action="${ctx}/ReleaseAction.ads?action=create">
  <input type="hidden" name="projectId" value="<c:out value="${projectId}"/>">
  <p><label>Name <input type="text" name="releaseName" value=""></label></p>
  <p><label>Description <textarea name="releaseDescription"></textarea></label></p>
  <p><label>Date (MM/dd/yyyy) <input type="text" name="releaseDate" value="<c:out value="${releaseDate}"/>"></label></p>
  <p><label>Change control number <input type="text" name="changeControllNumber" value=""></label></p>
  <p><label>Owner <input type="text" name="releaseOwner" value=""></label></p>
  <p><label>Status id <input type="text" name="migrationStatus.migrationStatusId" value=""></label></p>
  <p><label>User defined field 1 <input type="text" name="userDefinedField1" value=""></label></p>
  <p><label>User defined field 2 <input type="text" name="userDefinedField2" value=""></label></p>
  <p><label>User defined field 3 <input type="text" name="userDefinedField3" value=""></label></p>
  <p><label>User defined field 4 <input type="text" name="userDefinedField4" value=""></label></p>
  <p><label>User defined field 5 <input type="text" name="userDefinedField5" value=""></label></p>
  <p><label>User defined field 6 <input type="text" name="userDefinedField6" value=""></label></p>
  <p><label>User defined field 7 <input type="text" name="userDefinedField7" value=""></label></p>
  <p><label>User defined field 8 <input type="text" name="userDefinedField8" value=""></label></p>
  <p><label>User defined field 9 <input type="text" name="userDefinedField9" value=""></label></p>
  <p><label>User defined field 10 <input type="text" name="userDefinedField10" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</c:if>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/ReleaseAction.ads?action=update">
  <input type="hidden" name="releaseId" value="<c:out value="${releaseForm.releaseId}"/>">
  <input type="hidden" name="projectId" value="<c:out value="${releaseForm.projectId}"/>">
  <p><label>Name <input type="text" name="releaseName" value="<c:out value="${releaseForm.releaseName}"/>"></label></p>
  <p><label>Description <textarea name="releaseDescription"><c:out value="${releaseForm.releaseDescription}"/></textarea></label></p>
  <p><label>Date (MM/dd/yyyy) <input type="text" name="releaseDate" value="<c:out value="${releaseForm.releaseDate}"/>"></label></p>
  <p><label>Change control number <input type="text" name="changeControllNumber" value="<c:out value="${releaseForm.changeControllNumber}"/>"></label></p>
  <p><label>Owner <input type="text" name="releaseOwner" value="<c:out value="${releaseForm.releaseOwner}"/>"></label></p>
  <p><label>Status id <input type="text" name="migrationStatus.migrationStatusId" value="<c:out value="${releaseForm.migrationStatus.migrationStatusId}"/>"></label></p>
  <p><label>User defined field 1 <input type="text" name="userDefinedField1" value="<c:out value="${releaseForm.userDefinedField1}"/>"></label></p>
  <p><label>User defined field 2 <input type="text" name="userDefinedField2" value="<c:out value="${releaseForm.userDefinedField2}"/>"></label></p>
  <p><label>User defined field 3 <input type="text" name="userDefinedField3" value="<c:out value="${releaseForm.userDefinedField3}"/>"></label></p>
  <p><label>User defined field 4 <input type="text" name="userDefinedField4" value="<c:out value="${releaseForm.userDefinedField4}"/>"></label></p>
  <p><label>User defined field 5 <input type="text" name="userDefinedField5" value="<c:out value="${releaseForm.userDefinedField5}"/>"></label></p>
  <p><label>User defined field 6 <input type="text" name="userDefinedField6" value="<c:out value="${releaseForm.userDefinedField6}"/>"></label></p>
  <p><label>User defined field 7 <input type="text" name="userDefinedField7" value="<c:out value="${releaseForm.userDefinedField7}"/>"></label></p>
  <p><label>User defined field 8 <input type="text" name="userDefinedField8" value="<c:out value="${releaseForm.userDefinedField8}"/>"></label></p>
  <p><label>User defined field 9 <input type="text" name="userDefinedField9" value="<c:out value="${releaseForm.userDefinedField9}"/>"></label></p>
  <p><label>User defined field 10 <input type="text" name="userDefinedField10" value="<c:out value="${releaseForm.userDefinedField10}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
