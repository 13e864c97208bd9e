<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%--
  Sign-in page. Shows the messages of the sign-in flow:
    ERROR / Error (RequestStatus, statusMessage) and passwordwrong (text): set by LoginServlet
      (licence refusal, unknown user, database problem, session expired, signed out);
    errorcode: 1 = Spring Security refused the user name or password (the exception is in the
      session as SPRING_SECURITY_LAST_EXCEPTION), 2 = the database cannot be reached, 3 = no session.
  Posts j_username and j_password to /j_spring_security_check; a good password continues to
  /Login.ads?action=login.
--%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Sign in</title>
</head>
<body>
<h1>Sign in</h1>

<c:if test="${not empty requestScope['ERROR'].statusMessage}">
  <p id="error"><c:out value="${requestScope['ERROR'].statusMessage}"/></p>
</c:if>
<c:if test="${not empty requestScope['Error'].statusMessage}">
  <p id="status"><c:out value="${requestScope['Error'].statusMessage}"/></p>
</c:if>
<c:if test="${not empty requestScope['passwordwrong']}">
  <p id="message"><c:out value="${requestScope['passwordwrong']}"/></p>
</c:if>
<c:choose>
  <c:when test="${param.errorcode == '1'}">
    <p id="signin-error">Sign-in failed: <c:out value="${sessionScope['SPRING_SECURITY_LAST_EXCEPTION'].message}" default="wrong user name or password"/></p>
  </c:when>
  <c:when test="${param.errorcode == '2'}">
    <p id="signin-error">The application cannot reach its database. Please contact your system administrator.</p>
  </c:when>
  <c:when test="${param.errorcode == '3'}">
    <p id="signin-note">Please sign in.</p>
  </c:when>
</c:choose>

<form id="signin" method="post" action="${ctx}/j_spring_security_check">
  <p><label>User name <input type="text" name="j_username" autofocus></label></p>
  <p><label>Password <input type="password" name="j_password"></label></p>
  <p><button type="submit">Sign in</button></p>
</form>

<h2>Forgotten password</h2>
<form id="forgot" method="post" action="${ctx}/Login.ads?action=forgotPassword">
  <p><label>E-mail address <input type="email" name="mailId"></label>
     <button type="submit">Send my sign-in details</button></p>
</form>

<p><a href="${ctx}/Login.ads?action=eula">Licence agreement</a></p>
</body>
</html>
