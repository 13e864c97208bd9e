<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Automaploader (forward "automaploader" of AutoMappingAction.loadMappingstoPreviewGrid, AutoMappingAction.loadDataViewForm). Shows: finalSourceTargetArrayList, flag, groupId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Automaploader</title></head>
<body>
<h1>Automaploader</h1>
<p:show label="Final Source Target Array List" value="${requestScope['finalSourceTargetArrayList']}"/>
<p:show label="Flag" value="${requestScope['flag']}"/>
<p:show label="Group Id" value="${requestScope['groupId']}"/>
</body>
</html>
