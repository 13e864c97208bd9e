<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Success (forward "success" of MappingServlet.mapDocUpload, MappingServlet.exportToDSTG, MappingServlet.exportToSSISDTSX, MappingServlet.exportODIXML, MappingServlet.exportXml, MappingServlet.exportXmlHub ...). Shows: List, flag, option, buffer, path, bEnableHeader, bSkipHeader, errPath, importFilePath, isLegacyMaps, loginuser, mapId, projId, subId, deleteandreload, subjectId, versionandreload, importFileType, filePath. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Success</title></head>
<body>
<h1>Success</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Flag" value="${requestScope['flag']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Buffer" value="${requestScope['buffer']}"/>
<p:show label="Path" value="${requestScope['path']}"/>
<p:show label="B Enable Header" value="${requestScope['bEnableHeader']}"/>
<p:show label="B Skip Header" value="${requestScope['bSkipHeader']}"/>
<p:show label="Err Path" value="${requestScope['errPath']}"/>
<p:show label="Import File Path" value="${requestScope['importFilePath']}"/>
<p:show label="Is Legacy Maps" value="${requestScope['isLegacyMaps']}"/>
<p:show label="Loginuser" value="${requestScope['loginuser']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Sub Id" value="${requestScope['subId']}"/>
<p:show label="Deleteandreload" value="${requestScope['deleteandreload']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Versionandreload" value="${requestScope['versionandreload']}"/>
<p:show label="Import File Type" value="${requestScope['importFileType']}"/>
<p:show label="File Path" value="${requestScope['filePath']}"/>
</body>
</html>
