<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Release object. Shows: formMode, migrationObjectForm, migObjFromEnvId, migObjFromEnvName, migObjToEnvId, migObjToEnvName, migrationObjectType, migobjcreationtype, migrationObjectFileName. Form bean: migrationObjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Release object</title></head>
<body>
<h1>Release object</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Release object" value="${requestScope['migrationObjectForm']}"/>
<p:show label="From environment id" value="${requestScope['migObjFromEnvId']}"/>
<p:show label="From environment" value="${requestScope['migObjFromEnvName']}"/>
<p:show label="To environment id" value="${requestScope['migObjToEnvId']}"/>
<p:show label="To environment" value="${requestScope['migObjToEnvName']}"/>
<p:show label="Type" value="${requestScope['migrationObjectType']}"/>
<p:show label="Created from" value="${requestScope['migobjcreationtype']}"/>
<p:show label="File" value="${requestScope['migrationObjectFileName']}"/>
<c:if test="${formMode eq 'edit'}">
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=update" enctype="multipart/form-data">
  <input type="hidden" name="migrationObjectId" value="<c:out value="${migrationObjectForm.migrationObjectId}"/>">
  <input type="hidden" name="migrationObjectType" value="<c:out value="${migrationObjectForm.migrationObjectType}"/>">
  <p><label>Name <input type="text" name="migrationObjectName" value="<c:out value="${migrationObjectForm.migrationObjectName}"/>"></label></p>
  <p><label>Description <textarea name="migrationObjectDescription"><c:out value="${migrationObjectForm.migrationObjectDescription}"/></textarea></label></p>
  <p><label>Type id <input type="text" name="migrationObjectTypeId" value="<c:out value="${migrationObjectForm.migrationObjectTypeId}"/>"></label></p>
  <p><label>Owner <input type="text" name="migrationObjectOwner" value="<c:out value="${migrationObjectForm.migrationObjectOwner}"/>"></label></p>
  <p><label>Live date (MM/dd/yyyy) <input type="text" name="migrationObjectLiveDate" value="<c:out value="${migrationObjectForm.migrationObjectLiveDate}"/>"></label></p>
  <p><label>Live time <input type="text" name="migrationObjectLiveTime" value="<c:out value="${migrationObjectForm.migrationObjectLiveTime}"/>"></label></p>
  <p><label>Migration date (MM/dd/yyyy) <input type="text" name="migrationObjectMigrationDate" value="<c:out value="${migrationObjectForm.migrationObjectMigrationDate}"/>"></label></p>
  <p><label>Migration time <input type="text" name="migrationObjectMigrationTime" value="<c:out value="${migrationObjectForm.migrationObjectMigrationTime}"/>"></label></p>
  <p><label>From environment id <input type="text" name="migrationObjectMigrationFromId" value="<c:out value="${migrationObjectForm.migrationObjectMigrationFromId}"/>"></label></p>
  <p><label>To environment id <input type="text" name="migrationObjectMigrationToId" value="<c:out value="${migrationObjectForm.migrationObjectMigrationToId}"/>"></label></p>
  <p><label>From DSN <input type="text" name="migrationObjectFromDSN" value="<c:out value="${migrationObjectForm.migrationObjectFromDSN}"/>"></label></p>
  <p><label>From IP <input type="text" name="migrationObjectFromIP" value="<c:out value="${migrationObjectForm.migrationObjectFromIP}"/>"></label></p>
  <p><label>To DSN <input type="text" name="migrationObjectToDSN" value="<c:out value="${migrationObjectForm.migrationObjectToDSN}"/>"></label></p>
  <p><label>To IP <input type="text" name="migrationObjectToIP" value="<c:out value="${migrationObjectForm.migrationObjectToIP}"/>"></label></p>
  <p><label>E-mails <input type="text" name="emails" value="<c:out value="${migrationObjectForm.emails}"/>"></label></p>
  <p><label>File <input type="file" name="migrationFile"></label></p>
  <p><label>Promote <input type="checkbox" name="promoteFlag" value="true"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</c:if>
</body>
</html>
