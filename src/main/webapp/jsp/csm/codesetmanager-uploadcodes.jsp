<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: uploadcodes. Forward "uploadcodes" of CodesetManagerServlet (uploadCodesFromExcel). Shows: codeset_id, category_id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: uploadcodes</title></head>
<body>
<h1>Codeset Manager: uploadcodes</h1>
<p:show label="codeset_id" value="${requestScope['codeset_id']}"/>
<p:show label="category_id" value="${requestScope['category_id']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=importCodesFromExcel" enctype="multipart/form-data">
  <p><label>Codeset id <input type="text" name="codeset_Id" value="<c:out value="${param.codeset_Id}"/>"></label></p>
  <p><label>category_id <input type="text" name="category_id" value="<c:out value="${param.category_id}"/>"></label></p>
  <p><label>Workbook <input type="file" name="attachdoc"></label></p>
  <p><label>Fresh import (on) <input type="text" name="freshImport" value="<c:out value="${param.freshImport}"/>"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
