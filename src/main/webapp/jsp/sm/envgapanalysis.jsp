<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "envgapanalysis", answer of MetaDataServlet.getEnvGapAnalysis. Shows: mapcriteria, treeType, projectVoList, systemId, systemName, envName, tableName, columnName, id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>envgapanalysis</title></head>
<body>
<h1>envgapanalysis</h1>
<p:show label="mapcriteria" value="${requestScope['mapcriteria']}"/>
<p:show label="treeType" value="${requestScope['treeType']}"/>
<p:show label="projectVoList" value="${requestScope['projectVoList']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemName" value="${requestScope['systemName']}"/>
<p:show label="envName" value="${requestScope['envName']}"/>
<p:show label="tableName" value="${requestScope['tableName']}"/>
<p:show label="columnName" value="${requestScope['columnName']}"/>
<p:show label="id" value="${requestScope['id']}"/>
</body>
</html>
