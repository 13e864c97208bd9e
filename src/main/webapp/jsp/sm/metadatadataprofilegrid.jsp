<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "metadatadataprofilegrid", answer of SystemManagerEnvironments.loadColumnDataProfile,loadColumnDataProfiles. Shows: dataProfileResponse, objectTypeId, totalCount, posStart, pageCount. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>metadatadataprofilegrid</title></head>
<body>
<h1>metadatadataprofilegrid</h1>
<p:show label="dataProfileResponse" value="${requestScope['dataProfileResponse']}"/>
<p:show label="objectTypeId" value="${requestScope['objectTypeId']}"/>
<p:show label="totalCount" value="${requestScope['totalCount']}"/>
<p:show label="posStart" value="${requestScope['posStart']}"/>
<p:show label="pageCount" value="${requestScope['pageCount']}"/>
</body>
</html>
