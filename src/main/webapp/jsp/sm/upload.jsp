<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "upload", answer of MetaDataServlet.uploadMD. Shows: operation, systemId, sysName, sysEnvName, fromMetadata. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>upload</title></head>
<body>
<h1>upload</h1>
<p:show label="operation" value="${requestScope['operation']}"/>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="sysName" value="${requestScope['sysName']}"/>
<p:show label="sysEnvName" value="${requestScope['sysEnvName']}"/>
<p:show label="fromMetadata" value="${requestScope['fromMetadata']}"/>
</body>
</html>
