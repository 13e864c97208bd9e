<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "list", answer of SystemManagerSettingsAction.listing. Shows: formFieldDataList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>list</title></head>
<body>
<h1>list</h1>
<p:show label="formFieldDataList" value="${requestScope['formFieldDataList']}"/>
</body>
</html>
