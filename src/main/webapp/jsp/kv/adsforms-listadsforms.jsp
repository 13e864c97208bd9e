<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Custom forms: listadsforms. Forward "listadsforms" of ADSFormsAction (getAllForms). Shows: adsFormsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom forms: listadsforms</title></head>
<body>
<h1>Custom forms: listadsforms</h1>
<p:show label="adsFormsList" value="${requestScope['adsFormsList']}"/>
</body>
</html>
