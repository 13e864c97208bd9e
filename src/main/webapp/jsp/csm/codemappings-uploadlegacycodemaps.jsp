<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: uploadlegacycodemaps. Forward "uploadlegacycodemaps" of CodeMappingsPublishAction (uploadLegacyCodeMapsFromExcel). Shows: categoryId, isLegacy. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: uploadlegacycodemaps</title></head>
<body>
<h1>Code mappings: uploadlegacycodemaps</h1>
<p:show label="categoryId" value="${requestScope['categoryId']}"/>
<p:show label="isLegacy" value="${requestScope['isLegacy']}"/>
<form method="post" action="${ctx}/CodeMappingsAction.ads?action=importLegacyCodeMappingsFromExcel" enctype="multipart/form-data">
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>Workbook <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
