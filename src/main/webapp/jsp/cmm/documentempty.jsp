<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New form. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New form</title></head>
<body>
<h1>New form</h1>
<form method="post" action="${ctx}/MigrationDocumentAction.ads?action=create" enctype="multipart/form-data">
  <p><label>Name <input type="text" name="migrationDocumentName" value=""></label></p>
  <p><label>Description <textarea name="migrationDocumentDescription"></textarea></label></p>
  <p><label>File <input type="file" name="migrationDocumentFile"></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
