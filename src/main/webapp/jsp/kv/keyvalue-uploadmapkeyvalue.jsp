<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Key values: uploadmapkeyvalue. Forward "uploadmapkeyvalue" of KeyValueAction (uploadExtendedProperties). Shows: objecttypeId, moduleNameForGlobalSearch, nodeid, selectedTreeItem. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Key values: uploadmapkeyvalue</title></head>
<body>
<h1>Key values: uploadmapkeyvalue</h1>
<p:show label="objecttypeId" value="${requestScope['objecttypeId']}"/>
<p:show label="moduleNameForGlobalSearch" value="${requestScope['moduleNameForGlobalSearch']}"/>
<p:show label="nodeid" value="${requestScope['nodeid']}"/>
<p:show label="selectedTreeItem" value="${requestScope['selectedTreeItem']}"/>
<form method="post" action="${ctx}/KeyValueAction.ads?action=uploadkeyvaluvalidation" enctype="multipart/form-data">
  <p><label>objecttypeId <input type="text" name="objecttypeId" value="<c:out value="${param.objecttypeId}"/>"></label></p>
  <p><label>nodeid <input type="text" name="nodeid" value="<c:out value="${param.nodeid}"/>"></label></p>
  <p><label>Workbook <input type="file" name="attachdoc"></label></p>
  <p><button type="submit">Upload</button></p>
</form>
</body>
</html>
