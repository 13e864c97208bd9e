<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Import business terms. Shows: globalCategoryId, categoryTypeId, objectTypeId. Form bean: bgmCategoryForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import business terms</title></head>
<body>
<h1>Import business terms</h1>
<p:show label="Catalog" value="${requestScope['globalCategoryId']}"/>
<p:show label="Catalog type" value="${requestScope['categoryTypeId']}"/>
<p:show label="Object type" value="${requestScope['objectTypeId']}"/>
<form method="post" action="${ctx}/BusinessGlossaryAction.ads?action=ImportTermvalidation" enctype="multipart/form-data">
  <input type="hidden" name="globalCategoryId" value="<c:out value="${globalCategoryId}"/>">
  <input type="hidden" name="categoryTypeId" value="<c:out value="${categoryTypeId}"/>">
  <input type="hidden" name="objectTypeId" value="<c:out value="${objectTypeId}"/>">
  <p><label>Excel file <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Import</button></p>
</form>
</body>
</html>
