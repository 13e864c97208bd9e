<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Users of a table. Form bean: referenceDatasetForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Users of a table</title></head>
<body>
<h1>Users of a table</h1>
<p>Assigned: <c:out value="${referenceDatasetForm.selectedUsersList}"/></p>
</body>
</html>
