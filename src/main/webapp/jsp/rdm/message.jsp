<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Reference data message. Shows: List, option, flag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Reference data message</title></head>
<body>
<h1>Reference data message</h1>
<p:show label="Message" value="${requestScope['List']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="Flag" value="${requestScope['flag']}"/>
</body>
</html>
