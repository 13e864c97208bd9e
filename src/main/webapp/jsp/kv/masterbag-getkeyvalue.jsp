<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Master definitions: getKeyValue. Forward "getKeyValue" of MasterBagAction (getKeyValue). Shows: getTableKeyValue. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Master definitions: getKeyValue</title></head>
<body>
<h1>Master definitions: getKeyValue</h1>
<p:show label="getTableKeyValue" value="${requestScope['getTableKeyValue']}"/>
</body>
</html>
