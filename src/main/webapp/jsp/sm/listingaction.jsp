<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "listingaction", answer of LoadSystemServlet.deleteTables,insertTables. Shows: systemId, List, result, option, responseText, flag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>listingaction</title></head>
<body>
<h1>listingaction</h1>
<p:show label="systemId" value="${requestScope['systemId']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="result" value="${requestScope['result']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="responseText" value="${requestScope['responseText']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
</body>
</html>
