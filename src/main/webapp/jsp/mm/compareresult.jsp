<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Compare Maps (forward "compareresult" of MappingServlet.compareMaps). Shows: compareresult. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Compare Maps</title></head>
<body>
<h1>Compare Maps</h1>
<p:show label="Compareresult" value="${requestScope['compareresult']}"/>
</body>
</html>
