<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadatapreview", answer of LoadSystemServlet.previewMetaData,uploadExcelMetaData. Shows: List, flag, option, tableAttribs, importedFileName, envName, loginuser, systemId, sysName, bFreshUpload, bEnableHeader, bSkipHeader, fromMetadata, bUpdateUpload, deleteExisting, doInserts, isFromMM, availTables, systemName, systemEnv, importFilePath, Environment, errPath, responseText. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadatapreview</title></head>
<body>
<h1>metadatapreview</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="tableAttribs" value="${requestScope['tableAttribs']}"/>
<p:show label="importedFileName" value="${requestScope['importedFileName']}"/>
<p:show label="envName" value="${requestScope['envName']}"/>
<p:show label="loginuser" value="${requestScope['loginuser']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="bFreshUpload" value="${requestScope['bFreshUpload']}"/>
<p:show label="bEnableHeader" value="${requestScope['bEnableHeader']}"/>
<p:show label="bSkipHeader" value="${requestScope['bSkipHeader']}"/>
<p:show label="fromMetadata" value="${requestScope['fromMetadata']}"/>
<p:show label="bUpdateUpload" value="${requestScope['bUpdateUpload']}"/>
<p:show label="deleteExisting" value="${requestScope['deleteExisting']}"/>
<p:show label="doInserts" value="${requestScope['doInserts']}"/>
<p:show label="isFromMM" value="${requestScope['isFromMM']}"/>
<p:show label="availTables" value="${requestScope['availTables']}"/>
<p:show label="systemName" value="${requestScope['systemName']}"/>
<p:show label="systemEnv" value="${requestScope['systemEnv']}"/>
<p:show label="importFilePath" value="${requestScope['importFilePath']}"/>
<p:show label="Environment" value="${requestScope['Environment']}"/>
<p:show label="errPath" value="${requestScope['errPath']}"/>
<p:show label="responseText" value="${requestScope['responseText']}"/>
</body>
</html>
