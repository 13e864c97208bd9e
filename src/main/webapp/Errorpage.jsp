<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- AppSecurityFilter forwards here when the signed-in user lacks the permission of a page or
     action; the message is the request attribute List. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Not permitted</title></head>
<body>
<h1>Not permitted</h1>
<p><c:out value="${requestScope['List']}"/></p>
<p><a href="${pageContext.request.contextPath}/LoginPage.jsp">Sign-in page</a></p>
</body>
</html>
