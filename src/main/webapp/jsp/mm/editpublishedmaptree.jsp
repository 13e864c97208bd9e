<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Editpublish Map Tree (forward "editpublishedmaptree" of MappingPublishAction.editpublishMapTree). Shows: projectVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Editpublish Map Tree</title></head>
<body>
<h1>Editpublish Map Tree</h1>
<p:show label="Project Vo List" value="${requestScope['projectVoList']}"/>
</body>
</html>
