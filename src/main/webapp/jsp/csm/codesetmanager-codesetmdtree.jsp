<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesetmdtree. Forward "codesetmdtree" of CodesetManagerServlet (csmMetadata). Shows: loadFlag, csmMetaTreeList, categorysList, id, codesetsList, codesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesetmdtree</title></head>
<body>
<h1>Codeset Manager: codesetmdtree</h1>
<p:show label="loadFlag" value="${requestScope['loadFlag']}"/>
<p:show label="csmMetaTreeList" value="${requestScope['csmMetaTreeList']}"/>
<p:show label="categorysList" value="${requestScope['categorysList']}"/>
<p:show label="id" value="${requestScope['id']}"/>
<p:show label="codesetsList" value="${requestScope['codesetsList']}"/>
<p:show label="codesList" value="${requestScope['codesList']}"/>
</body>
</html>
