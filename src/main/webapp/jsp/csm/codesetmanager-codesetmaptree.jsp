<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codesetmaptree. Forward "codesetmaptree" of CodesetManagerServlet (codesetMapTree, loadCodesetMappingTree). Shows: idToSelect. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codesetmaptree</title></head>
<body>
<h1>Codeset Manager: codesetmaptree</h1>
<p:show label="idToSelect" value="${requestScope['idToSelect']}"/>
</body>
</html>
