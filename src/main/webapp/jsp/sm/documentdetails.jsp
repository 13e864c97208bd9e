<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "documentdetails", answer of SystemManagerDocuments.getSystemDocViewById. Shows: systemDocId, documentDetails, systemName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>documentdetails</title></head>
<body>
<h1>documentdetails</h1>
<p:show label="systemDocId" value="${requestScope['systemDocId']}"/>
<p:show label="documentDetails" value="${requestScope['documentDetails']}"/>
<p:show label="systemName" value="${requestScope['systemName']}"/>
</body>
</html>
