<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: uploadcodemap. Forward "uploadcodemap" of CodesetManagerServlet (uploadCodeMapsFromExcel). Shows: mapId, isLegacy. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: uploadcodemap</title></head>
<body>
<h1>Codeset Manager: uploadcodemap</h1>
<p:show label="mapId" value="${requestScope['mapId']}"/>
<p:show label="isLegacy" value="${requestScope['isLegacy']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=importCodeMappingsFromExcel" enctype="multipart/form-data">
  <p><label>mapId <input type="text" name="mapId" value="<c:out value="${param.mapId}"/>"></label></p>
  <p><label>Workbook <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
