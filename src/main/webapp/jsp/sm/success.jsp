<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "success", answer of LoadSystemServlet.downloadTemplate,previewMetaData,saveMetadata,systemDocUpload,systemEnvFileUpload,uploadExcelMetaData,uploadMetaData,uploadMetaDataDSV,uploadMetaDataERWin,uploadMetaDataERWin9,uploadMetaDataJSON,uploadMetaDataMDB,uploadMetaDataUMLXMI,uploadMetaDataXSD,uploadPreviewData. Shows: List, option, Environment, groupCount, responseText, SCANTYPE, flag, tableAttribs, importedFileName, envName, loginuser, systemId, sysName, bFreshUpload, bEnableHeader, bSkipHeader, fromMetadata, bUpdateUpload, deleteExisting, doInserts, isFromMM, availTables, systemName, systemEnv, importFilePath, errPath. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>success</title></head>
<body>
<h1>success</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="Environment" value="${requestScope['Environment']}"/>
<p:show label="groupCount" value="${requestScope['groupCount']}"/>
<p:show label="responseText" value="${requestScope['responseText']}"/>
<p:show label="SCANTYPE" value="${requestScope['SCANTYPE']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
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
<p:show label="errPath" value="${requestScope['errPath']}"/>
</body>
</html>
