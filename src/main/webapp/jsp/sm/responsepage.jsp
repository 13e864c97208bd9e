<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "responsepage", answer of SystemManager.IsEditSystemEnvName,IsSystemNameCanEdit,addColumn,addTable,checkReportDetails,checkWorkflowImpactRequried,deleteSelectedColumns,deleteSelectedTables,deleteSystem,doDataProfile,doGlobalSearch,getColumnId,getTablesCount,isColumnExists,isConnectionExist,isDBConnectionExists,isSysEnvTableColNameEditable,isSystemEligibelToDelete,isSystemEnvTableNameEditable,isTableExists,saveColumnProperties,saveEditSystemDetails,saveSystem,saveTableProperties,testConnection,testDbConnection,toggleEnvironmentVisibility,updateMetadataDQScore,validateColumnName,validateSystemEnvTableName,validateSystemName,validateSystemNameWithMode; LoadSystemServlet.checkUserNameAndPwd,deleteTables,importEnvironment,insertTables,saveMetadataObjects,uploadExcelMetaData,uploadMetaDataCWM_v1_1,uploadMetaDataDSV,uploadMetaDataERWin,uploadMetaDataERWin9,uploadMetaDataJSON,uploadMetaDataMDB,uploadMetaDataUMLXMI,uploadMetaDataXSD; MetaDataServlet.getEnvIdByEnvName,getMDColPref,getMaxPublishedCodeMapIdVersionByNameId,getMetadataHierarchicalView; SystemManagerEnvironments.clearEnvPassword,deleteEnvironment,editEnvironmentById,getSystemIdforKeyValue,getSystemIdforimpactcolumnproperties,isEnvironmentEligibleToDelete,saveSystemEnvironment,setVersionDisplaySettings,validateSystemEnvName,versionEnvironment; SystemManagerDocuments.deleteSystemDocument,validateSystemDocName; ObjectDocumentAction.addDocument,deleteDocument,deleteEnvironmentDoc,editEnvDocById,saveBGMSupportFiles,saveSystemEnvironmentDocuments,updateDocument,validateDocumentName,validateSystemEnvDocName; SystemManagerSettingsAction.add,delete,isDataStewardUsed,saveDataProfilePatternPreferences,update. Shows: responseText, searchString, filterOptions, systemId, List, result, option, Environment, groupCount, SCANTYPE, flag, availTables, systemName, systemEnv, tableAttribs, importFilePath, envName, sysName, loginuser, bFreshUpload, bEnableHeader, bSkipHeader, fromMetadata, bUpdateUpload, deleteExisting, doInserts, isFromMM, errPath. --%>
<c:choose>
<c:when test="${not empty requestScope['responseText']}"><p:show value="${requestScope['responseText']}" raw="true"/></c:when>
<c:otherwise>
<p:show value="${requestScope['searchString']}" raw="true"/>
<p:show value="${requestScope['filterOptions']}" raw="true"/>
<p:show value="${requestScope['systemId']}" raw="true"/>
<p:show value="${requestScope['List']}" raw="true"/>
<p:show value="${requestScope['result']}" raw="true"/>
<p:show value="${requestScope['option']}" raw="true"/>
<p:show value="${requestScope['Environment']}" raw="true"/>
<p:show value="${requestScope['groupCount']}" raw="true"/>
<p:show value="${requestScope['SCANTYPE']}" raw="true"/>
<p:show value="${requestScope['flag']}" raw="true"/>
<p:show value="${requestScope['availTables']}" raw="true"/>
<p:show value="${requestScope['systemName']}" raw="true"/>
<p:show value="${requestScope['systemEnv']}" raw="true"/>
<p:show value="${requestScope['tableAttribs']}" raw="true"/>
<p:show value="${requestScope['importFilePath']}" raw="true"/>
<p:show value="${requestScope['envName']}" raw="true"/>
<p:show value="${requestScope['sysName']}" raw="true"/>
<p:show value="${requestScope['loginuser']}" raw="true"/>
<p:show value="${requestScope['bFreshUpload']}" raw="true"/>
<p:show value="${requestScope['bEnableHeader']}" raw="true"/>
<p:show value="${requestScope['bSkipHeader']}" raw="true"/>
<p:show value="${requestScope['fromMetadata']}" raw="true"/>
<p:show value="${requestScope['bUpdateUpload']}" raw="true"/>
<p:show value="${requestScope['deleteExisting']}" raw="true"/>
<p:show value="${requestScope['doInserts']}" raw="true"/>
<p:show value="${requestScope['isFromMM']}" raw="true"/>
<p:show value="${requestScope['errPath']}" raw="true"/>
</c:otherwise>
</c:choose>
