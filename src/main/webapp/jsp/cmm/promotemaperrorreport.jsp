<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System environments without promotion. Shows: errorPromoteList, smEnvList, mapSpecLockErroReportFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>System environments without promotion</title></head>
<body>
<h1>System environments without promotion</h1>
<p:show label="Environments" value="${requestScope['errorPromoteList']}"/>
<p:show label="System environments" value="${requestScope['smEnvList']}"/>
<p:show label="Locked maps" value="${requestScope['mapSpecLockErroReportFlag']}"/>
<form method="post" action="${ctx}/MigrationObjectAction.ads?action=savePromotedEnvs">
  <p><label>Environment id <input type="text" name="rmEnvId" value=""></label></p>
  <p><label>Environment type <input type="text" name="rmEnvType" value=""></label></p>
  <p><label>System environment ids (SCE) without promotion, by commas <input type="text" name="failedEnvsList" value=""></label></p>
  <p><label>System environment ids promoted to, by commas <input type="text" name="promotedEnvsList" value=""></label></p>
  <p><button type="submit">Save</button></p>
</form>
<ul>
  <li><a href="${ctx}/MigrationObjectAction.ads?action=downloadMapSpecLockErrorReport">Locked maps (xlsx)</a></li>
  <li><a href="${ctx}/MigrationObjectAction.ads?action=downloadMapsAgainistSystemEnvsReport">Maps and system environments (xlsx)</a></li>
</ul>
</body>
</html>
