<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Promotion map. Shows: mode, rmEnvironmentList, smEnvironmentList, promoteEnvMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Promotion map</title></head>
<body>
<h1>Promotion map</h1>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Environments" value="${requestScope['rmEnvironmentList']}"/>
<p:show label="System environments" value="${requestScope['smEnvironmentList']}"/>
<p:show label="Promotion map" value="${requestScope['promoteEnvMap']}"/>
<form method="post" action="${ctx}/EnvironmentAction.ads?action=saveEnvironmentsGrid">
  <p><label>Cells (environmentId:sceId:promoteSceId, by commas) <textarea name="gridValues"></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
