<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload key values. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Upload key values</title></head>
<body>
<h1>Upload key values</h1>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=uploadkeyvaluvalidation" enctype="multipart/form-data">
  <p><label>Workbook (header row first) <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
<form method="post" action="${ctx}/ReferenceValidationAction.ads?action=loadEnableHeaderValidations">
  <p><button type="submit">Enter rules</button></p>
</form>
</body>
</html>
