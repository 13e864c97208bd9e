<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadatadataprofilepatternsgrid", answer of SystemManagerEnvironments.loadColumnDataProfilePatterns. Shows: columnDataProfilePatterns, objectTypeId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadatadataprofilepatternsgrid</title></head>
<body>
<h1>metadatadataprofilepatternsgrid</h1>
<p:show label="columnDataProfilePatterns" value="${requestScope['columnDataProfilePatterns']}"/>
<p:show label="objectTypeId" value="${requestScope['objectTypeId']}"/>
</body>
</html>
