<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specification preview. Shows: actionPerformed, cssFileName, SpecificationXMLString. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specification preview</title></head>
<body>
<h1>Specification preview</h1>
<p:show label="Action" value="${requestScope['actionPerformed']}"/>
<p:show label="Style" value="${requestScope['cssFileName']}"/>
<p:show label="Preview (HTML, JavaScript-encoded)" value="${requestScope['SpecificationXMLString']}"/>
</body>
</html>
