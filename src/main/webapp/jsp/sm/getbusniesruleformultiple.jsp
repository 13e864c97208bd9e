<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getbusniesruleformultiple", answer of SystemManagerEnvironments.getBusniesrulegridForMultiple. Shows: getBusniesrule. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getbusniesruleformultiple</title></head>
<body>
<h1>getbusniesruleformultiple</h1>
<p:show label="getBusniesrule" value="${requestScope['getBusniesrule']}"/>
<form method="post" action="${ctx}/SystemManagerEnvironments.ads?action=saveSystemEnvironment" enctype="multipart/form-data">
  <p><label>dataStewardChecked <input type="text" name="dataStewardChecked" value="<c:out value="${param['dataStewardChecked']}"/>"></label></p>
  <p><label>dataStewardName <input type="text" name="dataStewardName" value="<c:out value="${param['dataStewardName']}"/>"></label></p>
  <p><label>sce_id <input type="text" name="sce_id" value="<c:out value="${param['sce_id']}"/>"></label></p>
  <p><label>databaseSchemas <input type="text" name="databaseSchemas" value="<c:out value="${param['databaseSchemas']}"/>"></label></p>
  <p><label>modelFileName <input type="text" name="modelFileName" value="<c:out value="${param['modelFileName']}"/>"></label></p>
  <p><label>modelFile <input type="text" name="modelFile" value="<c:out value="${param['modelFile']}"/>"></label></p>
  <p><label>referenceId <input type="text" name="referenceId" value="<c:out value="${param['referenceId']}"/>"></label></p>
  <p><label>importAction <input type="text" name="importAction" value="<c:out value="${param['importAction']}"/>"></label></p>
  <p><label>checkedSynonyms <input type="text" name="checkedSynonyms" value="<c:out value="${param['checkedSynonyms']}"/>"></label></p>
  <p><label>uncheckedSynonyms <input type="text" name="uncheckedSynonyms" value="<c:out value="${param['uncheckedSynonyms']}"/>"></label></p>
  <p><label>insertOrderType <input type="text" name="insertOrderType" value="<c:out value="${param['insertOrderType']}"/>"></label></p>
  <p><label>bUpdateUpload <input type="text" name="bUpdateUpload" value="<c:out value="${param['bUpdateUpload']}"/>"></label></p>
  <p><label>bEnableHeader <input type="text" name="bEnableHeader" value="<c:out value="${param['bEnableHeader']}"/>"></label></p>
  <p><label>bFreshUpload <input type="text" name="bFreshUpload" value="<c:out value="${param['bFreshUpload']}"/>"></label></p>
  <p><label>checkedTables <input type="text" name="checkedTables" value="<c:out value="${param['checkedTables']}"/>"></label></p>
  <p><label>checkedViews <input type="text" name="checkedViews" value="<c:out value="${param['checkedViews']}"/>"></label></p>
  <p><label>uncheckedTables <input type="text" name="uncheckedTables" value="<c:out value="${param['uncheckedTables']}"/>"></label></p>
  <p><label>uncheckedViews <input type="text" name="uncheckedViews" value="<c:out value="${param['uncheckedViews']}"/>"></label></p>
  <p><label>userId <input type="text" name="userId" value="<c:out value="${param['userId']}"/>"></label></p>
  <p><label>importColumnComments <input type="text" name="importColumnComments" value="<c:out value="${param['importColumnComments']}"/>"></label></p>
  <p><label>selectedTabs <input type="text" name="selectedTabs" value="<c:out value="${param['selectedTabs']}"/>"></label></p>
  <p><label>appendAndReload <input type="text" name="appendAndReload" value="<c:out value="${param['appendAndReload']}"/>"></label></p>
  <p><label>defaultTableImport <input type="text" name="defaultTableImport" value="<c:out value="${param['defaultTableImport']}"/>"></label></p>
  <p><label>deleteExistingTables <input type="text" name="deleteExistingTables" value="<c:out value="${param['deleteExistingTables']}"/>"></label></p>
  <p><label>uploadMetaData <input type="text" name="uploadMetaData" value="<c:out value="${param['uploadMetaData']}"/>"></label></p>
  <p><label>doInserts <input type="text" name="doInserts" value="<c:out value="${param['doInserts']}"/>"></label></p>
  <p><label>fromMetadata <input type="text" name="fromMetadata" value="<c:out value="${param['fromMetadata']}"/>"></label></p>
  <p><label>loginuser <input type="text" name="loginuser" value="<c:out value="${param['loginuser']}"/>"></label></p>
  <p><label>enableHeaderSelection <input type="text" name="enableHeaderSelection" value="<c:out value="${param['enableHeaderSelection']}"/>"></label></p>
  <p><label>importAsFreshEnvironment <input type="text" name="importAsFreshEnvironment" value="<c:out value="${param['importAsFreshEnvironment']}"/>"></label></p>
  <p><label>skipHeaderSelection <input type="text" name="skipHeaderSelection" value="<c:out value="${param['skipHeaderSelection']}"/>"></label></p>
  <p><label>sysEnvironmentType <input type="text" name="sysEnvironmentType" value="<c:out value="${param['sysEnvironmentType']}"/>"></label></p>
  <p><label>sysEnvironmentName <input type="text" name="sysEnvironmentName" value="<c:out value="${param['sysEnvironmentName']}"/>"></label></p>
  <p><label>systemId <input type="text" name="systemId" value="<c:out value="${param['systemId']}"/>"></label></p>
  <p><label>systemName <input type="text" name="systemName" value="<c:out value="${param['systemName']}"/>"></label></p>
  <p><label>serverPlatForm <input type="text" name="serverPlatForm" value="<c:out value="${param['serverPlatForm']}"/>"></label></p>
  <p><label>serverOSVersion <input type="text" name="serverOSVersion" value="<c:out value="${param['serverOSVersion']}"/>"></label></p>
  <p><label>createdDateTime <input type="text" name="createdDateTime" value="<c:out value="${param['createdDateTime']}"/>"></label></p>
  <p><label>lastModifiedBy <input type="text" name="lastModifiedBy" value="<c:out value="${param['lastModifiedBy']}"/>"></label></p>
  <p><label>lastModifiedDateTime <input type="text" name="lastModifiedDateTime" value="<c:out value="${param['lastModifiedDateTime']}"/>"></label></p>
  <p><label>createdBy <input type="text" name="createdBy" value="<c:out value="${param['createdBy']}"/>"></label></p>
  <p><label>specialApprovalContvyInstructions <input type="text" name="specialApprovalContvyInstructions" value="<c:out value="${param['specialApprovalContvyInstructions']}"/>"></label></p>
  <p><label>ipAddress <input type="text" name="ipAddress" value="<c:out value="${param['ipAddress']}"/>"></label></p>
  <p><label>port <input type="text" name="port" value="<c:out value="${param['port']}"/>"></label></p>
  <p><label>DBMSName <input type="text" name="DBMSName" value="<c:out value="${param['DBMSName']}"/>"></label></p>
  <p><label>DBMSInstanceSchema <input type="text" name="DBMSInstanceSchema" value="<c:out value="${param['DBMSInstanceSchema']}"/>"></label></p>
  <p><label>envIntendedUseDescr <input type="text" name="envIntendedUseDescr" value="<c:out value="${param['envIntendedUseDescr']}"/>"></label></p>
  <p><label>environmentNotes <input type="text" name="environmentNotes" value="<c:out value="${param['environmentNotes']}"/>"></label></p>
  <p><label>DBMSVersion <input type="text" name="DBMSVersion" value="<c:out value="${param['DBMSVersion']}"/>"></label></p>
  <p><label>dataBaseType <input type="text" name="dataBaseType" value="<c:out value="${param['dataBaseType']}"/>"></label></p>
  <p><label>driverName <input type="text" name="driverName" value="<c:out value="${param['driverName']}"/>"></label></p>
  <p><label>userName <input type="text" name="userName" value="<c:out value="${param['userName']}"/>"></label></p>
  <p><label>url <input type="text" name="url" value="<c:out value="${param['url']}"/>"></label></p>
  <p><label>secretCode <input type="text" name="secretCode" value="<c:out value="${param['secretCode']}"/>"></label></p>
  <p><label>lastLoadingTime <input type="text" name="lastLoadingTime" value="<c:out value="${param['lastLoadingTime']}"/>"></label></p>
  <p><label>updatedUser <input type="text" name="updatedUser" value="<c:out value="${param['updatedUser']}"/>"></label></p>
  <p><label>dbDomain <input type="text" name="dbDomain" value="<c:out value="${param['dbDomain']}"/>"></label></p>
  <p><label>dataFile <input type="text" name="dataFile" value="<c:out value="${param['dataFile']}"/>"></label></p>
  <p><label>dataFileName <input type="text" name="dataFileName" value="<c:out value="${param['dataFileName']}"/>"></label></p>
  <p><label>skipLogicalColumns <input type="text" name="skipLogicalColumns" value="<c:out value="${param['skipLogicalColumns']}"/>"></label></p>
  <p><label>fileMgtSysType <input type="text" name="fileMgtSysType" value="<c:out value="${param['fileMgtSysType']}"/>"></label></p>
  <p><label>fileLocation <input type="text" name="fileLocation" value="<c:out value="${param['fileLocation']}"/>"></label></p>
  <p><label>prodSystemId <input type="text" name="prodSystemId" value="<c:out value="${param['prodSystemId']}"/>"></label></p>
  <p><label>prodSystemName <input type="text" name="prodSystemName" value="<c:out value="${param['prodSystemName']}"/>"></label></p>
  <p><label>prodEnvName <input type="text" name="prodEnvName" value="<c:out value="${param['prodEnvName']}"/>"></label></p>
  <p><label>availableDBObjects <input type="text" name="availableDBObjects" value="<c:out value="${param['availableDBObjects']}"/>"></label></p>
  <p><label>selectedDBObjects <input type="text" name="selectedDBObjects" value="<c:out value="${param['selectedDBObjects']}"/>"></label></p>
  <p><label>tableDisplayFlag <input type="text" name="tableDisplayFlag" value="<c:out value="${param['tableDisplayFlag']}"/>"></label></p>
  <p><label>viewDisplayFlag <input type="text" name="viewDisplayFlag" value="<c:out value="${param['viewDisplayFlag']}"/>"></label></p>
  <p><label>synonymDisplayFlag <input type="text" name="synonymDisplayFlag" value="<c:out value="${param['synonymDisplayFlag']}"/>"></label></p>
  <p><label>columnImpact <input type="text" name="columnImpact" value="<c:out value="${param['columnImpact']}"/>"></label></p>
  <p><label>envImpact <input type="text" name="envImpact" value="<c:out value="${param['envImpact']}"/>"></label></p>
  <p><label>tableImpact <input type="text" name="tableImpact" value="<c:out value="${param['tableImpact']}"/>"></label></p>
  <p><label>systemNumber <input type="text" name="systemNumber" value="<c:out value="${param['systemNumber']}"/>"></label></p>
  <p><label>client <input type="text" name="client" value="<c:out value="${param['client']}"/>"></label></p>
  <p><label>destination <input type="text" name="destination" value="<c:out value="${param['destination']}"/>"></label></p>
  <p><label>fieldDelimiter <input type="text" name="fieldDelimiter" value="<c:out value="${param['fieldDelimiter']}"/>"></label></p>
  <p><label>rowDelimiter <input type="text" name="rowDelimiter" value="<c:out value="${param['rowDelimiter']}"/>"></label></p>
  <p><label>sapManualTables <input type="text" name="sapManualTables" value="<c:out value="${param['sapManualTables']}"/>"></label></p>
  <p><label>sapcsvfile <input type="text" name="sapcsvfile" value="<c:out value="${param['sapcsvfile']}"/>"></label></p>
  <p><label>minNoOfConnections <input type="text" name="minNoOfConnections" value="<c:out value="${param['minNoOfConnections']}"/>"></label></p>
  <p><label>maxNoOfConnections <input type="text" name="maxNoOfConnections" value="<c:out value="${param['maxNoOfConnections']}"/>"></label></p>
  <p><label>noOfPartitions <input type="text" name="noOfPartitions" value="<c:out value="${param['noOfPartitions']}"/>"></label></p>
  <p><label>version <input type="text" name="version" value="<c:out value="${param['version']}"/>"></label></p>
  <p><label>versionLabel <input type="text" name="versionLabel" value="<c:out value="${param['versionLabel']}"/>"></label></p>
  <p><label>modelType <input type="text" name="modelType" value="<c:out value="${param['modelType']}"/>"></label></p>
  <p><label>databaseOptions <input type="text" name="databaseOptions" value="<c:out value="${param['databaseOptions']}"/>"></label></p>
  <p><label>scanOptions <input type="text" name="scanOptions" value="<c:out value="${param['scanOptions']}"/>"></label></p>
  <p><label>connectionPoolType <input type="text" name="connectionPoolType" value="<c:out value="${param['connectionPoolType']}"/>"></label></p>
  <p><label>importEnvFlag <input type="text" name="importEnvFlag" value="<c:out value="${param['importEnvFlag']}"/>"></label></p>
  <p><label>status <input type="text" name="status" value="<c:out value="${param['status']}"/>"></label></p>
  <p><label>changeDescription <input type="text" name="changeDescription" value="<c:out value="${param['changeDescription']}"/>"></label></p>
  <p><label>sshPort <input type="text" name="sshPort" value="<c:out value="${param['sshPort']}"/>"></label></p>
  <p><label>authenticationType <input type="text" name="authenticationType" value="<c:out value="${param['authenticationType']}"/>"></label></p>
  <p><label>kerberosPrincipal <input type="text" name="kerberosPrincipal" value="<c:out value="${param['kerberosPrincipal']}"/>"></label></p>
  <p><label>workflowStatus <input type="text" name="workflowStatus" value="<c:out value="${param['workflowStatus']}"/>"></label></p>
  <p><label>jsonData <input type="text" name="jsonData" value="<c:out value="${param['jsonData']}"/>"></label></p>
  <p><label>visibility <input type="text" name="visibility" value="<c:out value="${param['visibility']}"/>"></label></p>
  <p><label>dataProfileScoreId <input type="text" name="dataProfileScoreId" value="<c:out value="${param['dataProfileScoreId']}"/>"></label></p>
  <p><label>dataProfileScore <input type="text" name="dataProfileScore" value="<c:out value="${param['dataProfileScore']}"/>"></label></p>
  <p><label>busTermId <input type="text" name="busTermId" value="<c:out value="${param['busTermId']}"/>"></label></p>
  <p><label>associatedBusinessterm <input type="text" name="associatedBusinessterm" value="<c:out value="${param['associatedBusinessterm']}"/>"></label></p>
  <p><label>draft <input type="text" name="draft" value="<c:out value="${param['draft']}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
