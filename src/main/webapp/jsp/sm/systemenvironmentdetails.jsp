<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "systemenvironmentdetails", answer of SystemManagerEnvironments.getSysEnvViewById. Shows: systemId, systemEnvDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>systemenvironmentdetails</title></head>
<body>
<h1>systemenvironmentdetails</h1>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="systemEnvDetails" value="${requestScope['systemEnvDetails']}"/>
</body>
</html>
