<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Configurations: configgrid. Forward "configgrid" of ConfigurationServlet (getMMMetadataConfiguration). Shows: configTablesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Configurations: configgrid</title></head>
<body>
<h1>Configurations: configgrid</h1>
<p:show label="configTablesList" value="${requestScope['configTablesList']}"/>
</body>
</html>
