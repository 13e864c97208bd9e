<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code values: deleteCodesetsGrid. Forward "deleteCodesetsGrid" of CodeAction (loadCodesetsWin). Shows: codesetsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code values: deleteCodesetsGrid</title></head>
<body>
<h1>Code values: deleteCodesetsGrid</h1>
<p:show label="codesetsList" value="${requestScope['codesetsList']}"/>
</body>
</html>
