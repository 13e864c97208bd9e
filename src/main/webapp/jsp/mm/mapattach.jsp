<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Map Attachment (forward "mapattach" of MappingServlet.mapAttachment). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Map Attachment</title></head>
<body>
<h1>Map Attachment</h1>
<p><a href="${ctx}/MappingServlet.ads?action=mapDocUpload">Upload a document</a></p>
</body>
</html>
