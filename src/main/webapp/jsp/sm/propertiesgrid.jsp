<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "propertiesgrid", answer of SystemManagerEnvironments.loadOverview. Shows: headerList, flag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>propertiesgrid</title></head>
<body>
<h1>propertiesgrid</h1>
<p:show label="headerList" value="${requestScope['headerList']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
</body>
</html>
