<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: publishedCodesetTree. Forward "publishedCodesetTree" of CodesetManagerServlet (codesetPublishTree). Shows: loadFlag, envList, id, envId, size. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: publishedCodesetTree</title></head>
<body>
<h1>Codeset Manager: publishedCodesetTree</h1>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="envList" value="${requestScope['envList']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="envId" value="${requestScope['envId']}"/>
<p:show label="size" value="${requestScope['size']}"/>
</body>
</html>
