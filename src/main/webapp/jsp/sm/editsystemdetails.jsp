<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "editsystemdetails", answer of SystemManager.EditSystemDetails. Shows: dqScoresList, stewardList, systemId, systemDetails, oldsystemName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>editsystemdetails</title></head>
<body>
<h1>editsystemdetails</h1>
<p:show label="dqScoresList" value="${requestScope['dqScoresList']}"/>
<p:show label="stewardList" value="${requestScope['stewardList']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemDetails" value="${requestScope['systemDetails']}"/>
<p:show label="oldsystemName" value="${requestScope['oldsystemName']}"/>
<form method="post" action="${ctx}/SystemManager.ads?action=saveSystem">
  <p><label>systemId <input type="text" name="systemId" value="<c:out value="${param['systemId']}"/>"></label></p>
  <p><label>systemName <input type="text" name="systemName" value="<c:out value="${param['systemName']}"/>"></label></p>
  <p><label>systemDescr <input type="text" name="systemDescr" value="<c:out value="${param['systemDescr']}"/>"></label></p>
  <p><label>businessPurpose <input type="text" name="businessPurpose" value="<c:out value="${param['businessPurpose']}"/>"></label></p>
  <p><label>srcToTargetMoveType <input type="text" name="srcToTargetMoveType" value="<c:out value="${param['srcToTargetMoveType']}"/>"></label></p>
  <p><label>ownerFullName <input type="text" name="ownerFullName" value="<c:out value="${param['ownerFullName']}"/>"></label></p>
  <p><label>ownerTelNumber <input type="text" name="ownerTelNumber" value="<c:out value="${param['ownerTelNumber']}"/>"></label></p>
  <p><label>ownerEmailAdd <input type="text" name="ownerEmailAdd" value="<c:out value="${param['ownerEmailAdd']}"/>"></label></p>
  <p><label>release <input type="text" name="release" value="<c:out value="${param['release']}"/>"></label></p>
  <p><label>serverPlatForm <input type="text" name="serverPlatForm" value="<c:out value="${param['serverPlatForm']}"/>"></label></p>
  <p><label>serverOSVersion <input type="text" name="serverOSVersion" value="<c:out value="${param['serverOSVersion']}"/>"></label></p>
  <p><label>DBMSPlatform <input type="text" name="DBMSPlatform" value="<c:out value="${param['DBMSPlatform']}"/>"></label></p>
  <p><label>DBMSVersion <input type="text" name="DBMSVersion" value="<c:out value="${param['DBMSVersion']}"/>"></label></p>
  <p><label>avgNumUsers <input type="text" name="avgNumUsers" value="<c:out value="${param['avgNumUsers']}"/>"></label></p>
  <p><label>avgNumOfConcurrentUsers <input type="text" name="avgNumOfConcurrentUsers" value="<c:out value="${param['avgNumOfConcurrentUsers']}"/>"></label></p>
  <p><label>specialInstructions <input type="text" name="specialInstructions" value="<c:out value="${param['specialInstructions']}"/>"></label></p>
  <p><label>dailyBatchExtractWin <input type="text" name="dailyBatchExtractWin" value="<c:out value="${param['dailyBatchExtractWin']}"/>"></label></p>
  <p><label>totalNumTables <input type="text" name="totalNumTables" value="<c:out value="${param['totalNumTables']}"/>"></label></p>
  <p><label>totalDBSize <input type="text" name="totalDBSize" value="<c:out value="${param['totalDBSize']}"/>"></label></p>
  <p><label>endOfDayDefinition <input type="text" name="endOfDayDefinition" value="<c:out value="${param['endOfDayDefinition']}"/>"></label></p>
  <p><label>fileMgtSysType <input type="text" name="fileMgtSysType" value="<c:out value="${param['fileMgtSysType']}"/>"></label></p>
  <p><label>fileLocation <input type="text" name="fileLocation" value="<c:out value="${param['fileLocation']}"/>"></label></p>
  <p><label>esbPlatFormType <input type="text" name="esbPlatFormType" value="<c:out value="${param['esbPlatFormType']}"/>"></label></p>
  <p><label>esbQManager <input type="text" name="esbQManager" value="<c:out value="${param['esbQManager']}"/>"></label></p>
  <p><label>dataStewardName <input type="text" name="dataStewardName" value="<c:out value="${param['dataStewardName']}"/>"></label></p>
  <p><label>createdBy <input type="text" name="createdBy" value="<c:out value="${param['createdBy']}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
