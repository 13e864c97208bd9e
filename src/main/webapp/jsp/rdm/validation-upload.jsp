<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload validation rules. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Upload validation rules</title></head>
<body>
<h1>Upload validation rules</h1>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=importValidationsFromExcel" enctype="multipart/form-data">
  <p><label>Workbook (Rule Name, Rule Description, Rule) <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
