<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesettree. Forward "codesettree" of CodesetManagerServlet (loadCodesetTree, codesetTree). Shows: categorysList, loadFlag, id, categoryId, codesetId, size. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesettree</title></head>
<body>
<h1>Codeset Manager: codesettree</h1>
<p:show label="categorysList" value="${requestScope['categorysList']}"/>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="categoryId" value="${requestScope['categoryId']}"/>
<p:show label="codesetId" value="${requestScope['codesetId']}"/>
<p:show label="size" value="${requestScope['size']}"/>
</body>
</html>
