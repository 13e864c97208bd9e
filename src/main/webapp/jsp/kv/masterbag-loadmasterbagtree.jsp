<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Master definitions: loadmasterbagtree. Forward "loadmasterbagtree" of MasterBagAction (loadMasterBagTree). Shows: mdTreeList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Master definitions: loadmasterbagtree</title></head>
<body>
<h1>Master definitions: loadmasterbagtree</h1>
<p:show label="mdTreeList" value="${requestScope['mdTreeList']}"/>
</body>
</html>
