<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit user. Shows: List, UserVo, LoginUserVo, rolesvo, availableRoles, userProjList, rolesAssignedToProject, userLanguage, LANGUAGES, customTheme, ADSMODULES. Form bean: userForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit user</title></head>
<body>
<h1>Edit user</h1>
<p:show label="Message" value="${requestScope['List']}"/>
<p:show label="User" value="${requestScope['UserVo']}"/>
<p:show label="Signed-in user" value="${requestScope['LoginUserVo']}"/>
<p:show label="Roles" value="${requestScope['rolesvo']}"/>
<p:show label="Available roles" value="${requestScope['availableRoles']}"/>
<p:show label="Projects" value="${requestScope['userProjList']}"/>
<p:show label="Roles in projects" value="${requestScope['rolesAssignedToProject']}"/>
<p:show label="Language" value="${requestScope['userLanguage']}"/>
<p:show label="Languages" value="${requestScope['LANGUAGES']}"/>
<p:show label="Theme" value="${requestScope['customTheme']}"/>
<p:show label="Modules" value="${requestScope['ADSMODULES']}"/>
<p:show label="Form" value="${requestScope['userForm']}"/>
<form method="post" action="${ctx}/Users.ads?action=updateUser">
  <p><label>User id <input type="text" name="userId" value="<c:out value="${userForm.userId}"/>"></label></p>
  <p><label>Full name <input type="text" name="userFullName" value="<c:out value="${userForm.userFullName}"/>"></label></p>
  <p><label>E-mail <input type="text" name="userEmailAddress" value="<c:out value="${userForm.userEmailAddress}"/>"></label></p>
  <p><label>Password <input type="password" name="userSecretCode"></label></p>
  <p><label>Telephone <input type="text" name="userTelephoneNo" value="<c:out value="${userForm.userTelephoneNo}"/>"></label></p>
  <p><label>Mobile <input type="text" name="userMobileNo" value="<c:out value="${userForm.userMobileNo}"/>"></label></p>
  <p><label>Alternate telephone <input type="text" name="userAlternateNo" value="<c:out value="${userForm.userAlternateNo}"/>"></label></p>
  <p><label>Default role <input type="text" name="userDefaultRole" value="<c:out value="${userForm.userDefaultRole}"/>"></label></p>
  <p><label>Roles (comma-separated) <input type="text" name="selectedRoles" value="<c:out value="${userForm.selectedRoles}"/>"></label></p>
  <p><label>Title <input type="text" name="userCompanyTilte" value="<c:out value="${userForm.userCompanyTilte}"/>"></label></p>
  <p><label>Company <input type="text" name="userCompany" value="<c:out value="${userForm.userCompany}"/>"></label></p>
  <p><label>Reports to <input type="text" name="userReportToMgrName" value="<c:out value="${userForm.userReportToMgrName}"/>"></label></p>
  <p><label>Read only (true/false) <input type="text" name="userReadOnly" value="<c:out value="${userForm.userReadOnly}"/>"></label></p>
  <p><label>Language <input type="text" name="userLanguage" value="<c:out value="${userForm.userLanguage}"/>"></label></p>
  <p><label>Landing module <input type="text" name="landingModule" value="<c:out value="${userForm.landingModule}"/>"></label></p>
  <p><label>Theme <input type="text" name="userTheme" value="<c:out value="${userForm.userTheme}"/>"></label></p>
  <p><label>External user (D = no) <input type="text" name="externalUser" value="<c:out value="${userForm.externalUser}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
