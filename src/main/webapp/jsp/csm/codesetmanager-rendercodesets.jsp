<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: rendercodesets. Forward "rendercodesets" of CodesetManagerServlet (renderCodesets). Shows: codesetList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: rendercodesets</title></head>
<body>
<h1>Codeset Manager: rendercodesets</h1>
<p:show label="codesetList" value="${requestScope['codesetList']}"/>
</body>
</html>
