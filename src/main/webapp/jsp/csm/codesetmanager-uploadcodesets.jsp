<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: uploadcodesets. Forward "uploadcodesets" of CodesetManagerServlet (uploadCodesetsFromExcel). Shows: category_id, parentCatId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: uploadcodesets</title></head>
<body>
<h1>Codeset Manager: uploadcodesets</h1>
<p:show label="category_id" value="${requestScope['category_id']}"/>
<p:show label="parentCatId" value="${requestScope['parentCatId']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=importCodesetsFromExcel" enctype="multipart/form-data">
  <p><label>category_id <input type="text" name="category_id" value="<c:out value="${param.category_id}"/>"></label></p>
  <p><label>parentCatId <input type="text" name="parentCatId" value="<c:out value="${param.parentCatId}"/>"></label></p>
  <p><label>Workbook <input type="file" name="attachdoc"></label></p>
  <p><label>Fresh import (on) <input type="text" name="freshImport" value="<c:out value="${param.freshImport}"/>"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
