<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Profiles. Shows: profilesVoList, loadFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Profiles</title></head>
<body>
<h1>Profiles</h1>
<p:show label="Profiles" value="${requestScope['profilesVoList']}"/>
<p:show label="List" value="${requestScope['loadFlag']}"/>
<form method="post" action="${ctx}/Profiles.ads?action=loadProfileDetails">
  <p><label>Profile id <input type="text" name="profileId"></label></p>
  <p><label>Mode <input type="text" name="flag" value="<c:out value="edit"/>"></label></p>
  <p><button type="submit">Open a profile</button></p>
</form>
<ul>
  <li><a href="${ctx}/Profiles.ads?action=loadNewProfileForm">New profile</a></li>
</ul>
</body>
</html>
