<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "columnaduitdetails", answer of SystemManagerEnvironments.getColumnDetails,getTableDetails. Shows: columndetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>columnaduitdetails</title></head>
<body>
<h1>columnaduitdetails</h1>
<p:show label="columndetails" value="${requestScope['columndetails']}"/>
</body>
</html>
