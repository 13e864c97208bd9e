<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "getbusniesrule", answer of SystemManagerEnvironments.getBusniesrulegrid,getTableBusniesrulegrid. Shows: getBusniesrule. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>getbusniesrule</title></head>
<body>
<h1>getbusniesrule</h1>
<p:show label="getBusniesrule" value="${requestScope['getBusniesrule']}"/>
</body>
</html>
