<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Mapping Targets Grid (forward "mappingtargetgrid" of MappingServlet.loadMappingTargetsGrid). Shows: mapTargetList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Mapping Targets Grid</title></head>
<body>
<h1>Load Mapping Targets Grid</h1>
<p:show label="Map Target List" value="${requestScope['mapTargetList']}"/>
</body>
</html>
