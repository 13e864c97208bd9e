<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get New Map Toolbar XML (forward "automaptoolbarxml" of AutoMappingAction.getNewMapToolbarXML). Shows: addButtons. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get New Map Toolbar XML</title></head>
<body>
<h1>Get New Map Toolbar XML</h1>
<p:show label="Add Buttons" value="${requestScope['addButtons']}"/>
</body>
</html>
