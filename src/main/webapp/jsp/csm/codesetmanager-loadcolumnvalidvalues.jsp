<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: loadColumnValidValues. Forward "loadColumnValidValues" of CodesetManagerServlet (loadValidValuesGrid). Shows: CODEVO_LIST, OBJECT_TYPE. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: loadColumnValidValues</title></head>
<body>
<h1>Codeset Manager: loadColumnValidValues</h1>
<p:show label="CODEVO_LIST" value="${requestScope['CODEVO_LIST']}"/>
<p:show label="OBJECT_TYPE" value="${requestScope['OBJECT_TYPE']}"/>
</body>
</html>
