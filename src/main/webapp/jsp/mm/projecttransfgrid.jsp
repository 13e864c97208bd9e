<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Project Transformation Grid (forward "projecttransfgrid" of TransformationServlet.loadProjectTransformationGrid). Shows: allTrans. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Project Transformation Grid</title></head>
<body>
<h1>Load Project Transformation Grid</h1>
<p:show label="All Trans" value="${requestScope['allTrans']}"/>
</body>
</html>
