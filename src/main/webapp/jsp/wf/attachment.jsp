<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload. Shows: action, attachFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Upload</title></head>
<body>
<h1>Upload</h1>
<p:show label="Upload to" value="${requestScope['action']}"/>
<p:show label="Kind" value="${requestScope['attachFlag']}"/>
<form method="post" enctype="multipart/form-data" action="${ctx}/<c:out value="${action}"/>">
  <p><label>File <input type="file" name="attachFile"></label></p>
  <p><label>When it exists <select name="uploadFlag"><option value="skip">Skip</option><option value="overwrite">Overwrite</option></select></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
