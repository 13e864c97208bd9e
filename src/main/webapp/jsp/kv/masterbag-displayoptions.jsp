<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Master definitions: displayoptions. Forward "displayoptions" of MasterBagAction (displayOptionsById, displayOptionsWithValues). Shows: mode, catDialog, formProps, objectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Master definitions: displayoptions</title></head>
<body>
<h1>Master definitions: displayoptions</h1>
<p:show label="mode" value="${requestScope['mode']}"/>
<p:show label="catDialog" value="${requestScope['catDialog']}"/>
<p:show label="formProps" value="${requestScope['formProps']}"/>
<p:show label="objectId" value="${requestScope['objectId']}"/>
</body>
</html>
