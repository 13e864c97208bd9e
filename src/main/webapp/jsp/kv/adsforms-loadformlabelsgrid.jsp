<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Custom forms: loadformlabelsgrid. Forward "loadformlabelsgrid" of ADSFormsAction (loadLabelsGridByFormId). Shows: groupNamesObj, formObj, formObjJson. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom forms: loadformlabelsgrid</title></head>
<body>
<h1>Custom forms: loadformlabelsgrid</h1>
<p:show label="groupNamesObj" value="${requestScope['groupNamesObj']}"/>
<p:show label="formObj" value="${requestScope['formObj']}"/>
<p:show label="formObjJson" value="${requestScope['formObjJson']}"/>
</body>
</html>
