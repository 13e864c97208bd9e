<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New release object. Shows: releaseDate, migobjtypeid, treeName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New release object</title></head>
<body>
<h1>New release object</h1>
<p:show label="Release date" value="${requestScope['releaseDate']}"/>
<p:show label="Type id" value="${requestScope['migobjtypeid']}"/>
<p:show label="Tree" value="${requestScope['treeName']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=create" enctype="multipart/form-data">
  <p><label>Release id <input type="text" name="RELEASEID" value=""></label></p>
  <p><label>Project id <input type="text" name="PROJECTID" value=""></label></p>
  <p><label>Tree items (optional) <input type="text" name="migrationObjectNames" value=""></label></p>
  <p><label>Tree item kind <input type="text" name="mapType" value=""></label></p>
  <p><label>Name <input type="text" name="migrationObjectName" value=""></label></p>
  <p><label>Description <textarea name="migrationObjectDescription"></textarea></label></p>
  <p><label>Type id <input type="text" name="migrationObjectTypeId" value=""></label></p>
  <p><label>Owner <input type="text" name="migrationObjectOwner" value=""></label></p>
  <p><label>Live date (MM/dd/yyyy) <input type="text" name="migrationObjectLiveDate" value=""></label></p>
  <p><label>Live time <input type="text" name="migrationObjectLiveTime" value=""></label></p>
  <p><label>Migration date (MM/dd/yyyy) <input type="text" name="migrationObjectMigrationDate" value=""></label></p>
  <p><label>Migration time <input type="text" name="migrationObjectMigrationTime" value=""></label></p>
  <p><label>From environment id <input type="text" name="migrationObjectMigrationFromId" value=""></label></p>
  <p><label>To environment id <input type="text" name="migrationObjectMigrationToId" value=""></label></p>
  <p><label>From DSN <input type="text" name="migrationObjectFromDSN" value=""></label></p>
  <p><label>From IP <input type="text" name="migrationObjectFromIP" value=""></label></p>
  <p><label>To DSN <input type="text" name="migrationObjectToDSN" value=""></label></p>
  <p><label>To IP <input type="text" name="migrationObjectToIP" value=""></label></p>
  <p><label>E-mails <input type="text" name="emails" value=""></label></p>
  <p><label>File <input type="file" name="migrationFile"></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
