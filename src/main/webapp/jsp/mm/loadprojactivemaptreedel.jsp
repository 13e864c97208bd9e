<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Proj Active Map Tree Del (forward "loadprojactivemaptreedel" of MappingMultiCopyDeleteAction.loadProjActiveMapTreeDel). Shows: projectVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Proj Active Map Tree Del</title></head>
<body>
<h1>Load Proj Active Map Tree Del</h1>
<p:show label="Project Vo List" value="${requestScope['projectVoList']}"/>
</body>
</html>
