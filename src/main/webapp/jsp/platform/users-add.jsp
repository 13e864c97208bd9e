<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New user. Shows: availableRoles, LANGUAGES, ADSMODULES. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New user</title></head>
<body>
<h1>New user</h1>
<p:show label="Available roles" value="${requestScope['availableRoles']}"/>
<p:show label="Languages" value="${requestScope['LANGUAGES']}"/>
<p:show label="Modules" value="${requestScope['ADSMODULES']}"/>
<form method="post" action="${ctx}/Users.ads?action=addUser">
  <p><label>User id <input type="text" name="userId"></label></p>
  <p><label>Full name <input type="text" name="userFullName"></label></p>
  <p><label>E-mail <input type="text" name="userEmailAddress"></label></p>
  <p><label>Password <input type="password" name="userSecretCode"></label></p>
  <p><label>Telephone <input type="text" name="userTelephoneNo"></label></p>
  <p><label>Mobile <input type="text" name="userMobileNo"></label></p>
  <p><label>Alternate telephone <input type="text" name="userAlternateNo"></label></p>
  <p><label>Default role <input type="text" name="userDefaultRole"></label></p>
  <p><label>Roles (comma-separated) <input type="text" name="selectedRoles"></label></p>
  <p><label>Title <input type="text" name="userCompanyTilte"></label></p>
  <p><label>Company <input type="text" name="userCompany"></label></p>
  <p><label>Reports to <input type="text" name="userReportToMgrName"></label></p>
  <p><label>Read only (true/false) <input type="text" name="userReadOnly"></label></p>
  <p><label>Language <input type="text" name="userLanguage"></label></p>
  <p><label>Landing module <input type="text" name="landingModule"></label></p>
  <p><label>Theme <input type="text" name="userTheme"></label></p>
  <p><label>External user (D = no) <input type="text" name="externalUser"></label></p>
  <p><label>Send an e-mail (true/false) <input type="text" name="sendEmail"></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
