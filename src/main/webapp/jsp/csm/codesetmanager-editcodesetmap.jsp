<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: editcodesetmap. Forward "editcodesetmap" of CodesetManagerServlet (editCodesetMapDetails). Shows: CodesetMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: editcodesetmap</title></head>
<body>
<h1>Codeset Manager: editcodesetmap</h1>
<p:show label="CodesetMap" value="${requestScope['CodesetMap']}"/>
</body>
</html>
