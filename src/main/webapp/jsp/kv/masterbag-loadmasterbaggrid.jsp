<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Master definitions: loadmasterbaggrid. Forward "loadmasterbaggrid" of MasterBagAction (getMasterDefnitionsGrid). Shows: mdTreeGridList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Master definitions: loadmasterbaggrid</title></head>
<body>
<h1>Master definitions: loadmasterbaggrid</h1>
<p:show label="mdTreeGridList" value="${requestScope['mdTreeGridList']}"/>
</body>
</html>
