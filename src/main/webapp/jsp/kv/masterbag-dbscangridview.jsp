<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Master definitions: dbscangridview. Forward "dbscangridview" of MasterBagAction (getMasterDefinitionOptions, getMDMultipleOptions). Shows: session DB_SCAN_OUTPUT. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Master definitions: dbscangridview</title></head>
<body>
<h1>Master definitions: dbscangridview</h1>
<p:show label="DB_SCAN_OUTPUT" value="${sessionScope['DB_SCAN_OUTPUT']}"/>
</body>
</html>
