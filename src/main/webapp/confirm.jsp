<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- Session time-out warning. LicenseCheck keeps the session for its full time when this page is
     requested with confirm=true, and lets it run out otherwise. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Session</title></head>
<body>
<c:choose>
  <c:when test="${param.confirm == 'true'}"><p>Your session has been extended.</p></c:when>
  <c:when test="${not empty param.confirm}"><p>Your session will end when its time runs out.</p></c:when>
  <c:otherwise>
    <p>Your session is about to end. Do you want to keep working?</p>
    <p><a href="${ctx}/confirm.jsp?confirm=true">Keep working</a> | <a href="${ctx}/confirm.jsp?confirm=false">No</a></p>
  </c:otherwise>
</c:choose>
</body>
</html>
