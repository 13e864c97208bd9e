<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: publishedCSMTree. Forward "publishedCSMTree" of CodesetManagerServlet (loadPublishedCodesetMappingTree, loadPublishedCodesetMappingTreeChildes). Shows: loadFlag, CSMMapsList, id. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: publishedCSMTree</title></head>
<body>
<h1>Codeset Manager: publishedCSMTree</h1>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="CSMMapsList" value="${requestScope['CSMMapsList']}"/>
<p:show label="id" value="${requestScope['id']}"/>
</body>
</html>
