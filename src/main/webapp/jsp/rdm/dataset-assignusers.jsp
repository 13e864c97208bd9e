<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Users of a table. Shows: referenceDatasetForm. Form bean: referenceDatasetForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Users of a table</title></head>
<body>
<h1>Users of a table</h1>
<p:show label="Form" value="${requestScope['referenceDatasetForm']}"/>
<p>Available: <c:out value="${referenceDatasetForm.availableUsersList}"/></p>
<p>Assigned: <c:out value="${referenceDatasetForm.selectedUsersList}"/></p>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=addUsersToTable">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Users to assign (comma-separated) <input type="text" name="selectedUsers"></label></p>
  <p><button type="submit">Assign</button></p>
</form>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=retractUsers">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Users to retract (comma-separated) <input type="text" name="selectedUsers"></label></p>
  <p><button type="submit">Retract</button></p>
</form>
</body>
</html>
