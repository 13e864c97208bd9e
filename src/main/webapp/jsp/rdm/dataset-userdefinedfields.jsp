<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- User defined fields. Shows: mode, isuserassigned. Form bean: referenceDatasetForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>User defined fields</title></head>
<body>
<h1>User defined fields</h1>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="User assigned" value="${requestScope['isuserassigned']}"/>
<form method="post" action="${ctx}/ReferenceDatasetAction.ads?action=updateUserDefinedFields">
  <p><label>Table id <input type="text" name="referenceTableId" value="<c:out value="${referenceDatasetForm.referenceTableId}"/>"></label></p>
  <p><label>Field 1 <input type="text" name="userDefinedField1" value="<c:out value="${referenceDatasetForm.userDefinedField1}"/>"></label></p>
  <p><label>Field 2 <input type="text" name="userDefinedField2" value="<c:out value="${referenceDatasetForm.userDefinedField2}"/>"></label></p>
  <p><label>Field 3 <input type="text" name="userDefinedField3" value="<c:out value="${referenceDatasetForm.userDefinedField3}"/>"></label></p>
  <p><label>Field 4 <input type="text" name="userDefinedField4" value="<c:out value="${referenceDatasetForm.userDefinedField4}"/>"></label></p>
  <p><label>Field 5 <input type="text" name="userDefinedField5" value="<c:out value="${referenceDatasetForm.userDefinedField5}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
