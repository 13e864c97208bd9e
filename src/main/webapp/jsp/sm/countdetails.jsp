<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "countdetails", answer of SystemManagerEnvironments.getCountDetails,getCountDetailsMM,getTableDirectSummary,getTableDirectSummaryMM. Shows: countdetails, USERDATATEST. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>countdetails</title></head>
<body>
<h1>countdetails</h1>
<p:show label="countdetails" value="${requestScope['countdetails']}"/>
<p:show label="USERDATATEST" value="${requestScope['USERDATATEST']}"/>
</body>
</html>
