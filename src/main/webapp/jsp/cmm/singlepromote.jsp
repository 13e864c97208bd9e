<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Promote release object. Shows: promotionFlag, promoteToEnvName, promoteToEnvId, promoteToEnvType, migObjectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Promote release object</title></head>
<body>
<h1>Promote release object</h1>
<p:show label="Promote" value="${requestScope['promotionFlag']}"/>
<p:show label="To environment" value="${requestScope['promoteToEnvName']}"/>
<p:show label="To environment id" value="${requestScope['promoteToEnvId']}"/>
<p:show label="Environment type" value="${requestScope['promoteToEnvType']}"/>
<p:show label="Release object" value="${requestScope['migObjectId']}"/>
<ul>
  <li><a href="${ctx}/MigrationObjectAction.ads?action=getMigrationObjectForPromotion&amp;migrationObjectId=${migObjectId}">Mapping to promote</a></li>
</ul>
</body>
</html>
