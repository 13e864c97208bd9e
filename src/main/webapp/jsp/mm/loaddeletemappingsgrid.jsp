<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete All Selected Maps Helper (forward "loaddeletemappingsgrid" of MappingMultiCopyDeleteAction.deleteAllSelectedMapsHelper). Shows: mappingsDeleteVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete All Selected Maps Helper</title></head>
<body>
<h1>Delete All Selected Maps Helper</h1>
<p:show label="Mappings Delete Vo List" value="${requestScope['mappingsDeleteVoList']}"/>
</body>
</html>
