<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: loadcodemappingridtoolbar. Forward "loadcodemappingridtoolbar" of CodeMappingsPublishAction (loadCodeMappingGridToolbar). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: loadcodemappingridtoolbar</title></head>
<body>
<h1>Code mappings: loadcodemappingridtoolbar</h1>
</body>
</html>
