<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: success. Forward "success" of CodeMappingsPublishAction (importLegacyCodeMappingsFromExcel). Shows: List, option, flag, isLegacy, session errorCodemappingExcelResult. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: success</title></head>
<body>
<h1>Code mappings: success</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
<p:show label="isLegacy" value="${requestScope['isLegacy']}"/>
<p:show label="errorCodemappingExcelResult" value="${sessionScope['errorCodemappingExcelResult']}"/>
</body>
</html>
