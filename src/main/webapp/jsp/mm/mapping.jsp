<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Mappings (forward "mapping" of MappingServlet.mappings). Shows: transfNode. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Mappings</title></head>
<body>
<h1>Mappings</h1>
<p:show label="Transf Node" value="${requestScope['transfNode']}"/>
</body>
</html>
