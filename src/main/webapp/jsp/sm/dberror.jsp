<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "dberror", answer of LoadSystemServlet.loadTables. Shows: systemId, sysName, sysEnvName, fromMetadata, operation, dataStewardName, isDataStewardChecked, mdb, cwm_v1_1, xsd, erwin, systemName, systemenvname, dbType, List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>dberror</title></head>
<body>
<h1>dberror</h1>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="fromMetadata" value="${requestScope['fromMetadata']}"/>
<p:show label="operation" value="${requestScope['operation']}"/>
<p:show label="dataStewardName" value="${requestScope['dataStewardName']}"/>
<p:show label="isDataStewardChecked" value="${requestScope['isDataStewardChecked']}"/>
<p:show label="mdb" value="${requestScope['mdb']}"/>
<p:show label="cwm_v1_1" value="${requestScope['cwm_v1_1']}"/>
<p:show label="xsd" value="${requestScope['xsd']}"/>
<p:show label="erwin" value="${requestScope['erwin']}"/>
<p:show label="systemName" value="${requestScope['systemName']}"/>
<p:show label="systemenvname" value="${requestScope['systemenvname']}"/>
<p:show label="dbType" value="${requestScope['dbType']}"/>
<p:show label="List" value="${requestScope['List']}"/>
</body>
</html>
