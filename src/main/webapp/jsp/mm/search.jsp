<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Required Mapping Specification (forward "search" of TransformationServlet.requiredMappingSpecification). Shows: getAllMapSpecification, list. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Required Mapping Specification</title></head>
<body>
<h1>Required Mapping Specification</h1>
<p:show label="Get All Map Specification" value="${requestScope['getAllMapSpecification']}"/>
<p:show label="List" value="${requestScope['list']}"/>
</body>
</html>
