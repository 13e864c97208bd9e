<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Result. Shows: message, successFlag, succssFlag, importType, saveFilePath, catId, gridObj, responseText, List, option. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Result</title></head>
<body>
<h1>Result</h1>
<p:show label="Message" value="${requestScope['message']}"/>
<p:show label="Status" value="${requestScope['successFlag']}"/>
<p:show label="Import" value="${requestScope['succssFlag']}"/>
<p:show label="Kind" value="${requestScope['importType']}"/>
<p:show label="File" value="${requestScope['saveFilePath']}"/>
<p:show label="Template" value="${requestScope['catId']}"/>
<p:show label="Grid" value="${requestScope['gridObj']}"/>
<p:show label="Answer" value="${requestScope['responseText']}"/>
<p:show label="Details" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
</body>
</html>
