<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Key values: loadkvheadervalidations. Forward "loadkvheadervalidations" of KeyValueAction (loadkvHeaderValidations). Shows: objectTypeName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Key values: loadkvheadervalidations</title></head>
<body>
<h1>Key values: loadkvheadervalidations</h1>
<p:show label="objectTypeName" value="${requestScope['objectTypeName']}"/>
</body>
</html>
