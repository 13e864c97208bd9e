<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: category. Forward "category" of CodesetManagerServlet (loadCategoryDetails). Shows: CategoryDetails. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: category</title></head>
<body>
<h1>Codeset Manager: category</h1>
<p:show label="CategoryDetails" value="${requestScope['CategoryDetails']}"/>
</body>
</html>
