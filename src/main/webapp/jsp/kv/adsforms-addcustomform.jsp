<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Custom forms: addcustomform. Forward "addcustomform" of ADSFormsAction (addCustomForm). Shows: formDetails, formsList, MODE. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom forms: addcustomform</title></head>
<body>
<h1>Custom forms: addcustomform</h1>
<p:show label="formDetails" value="${requestScope['formDetails']}"/>
<p:show label="formsList" value="${requestScope['formsList']}"/>
<p:show label="MODE" value="${requestScope['MODE']}"/>
</body>
</html>
