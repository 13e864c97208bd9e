<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Profile: Mapping Manager. Shows: allProjects, projectToBeSelect, scopeObjectIds, availableTabsList, assignedTabsList, loginUser. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Profile: Mapping Manager</title></head>
<body>
<h1>Profile: Mapping Manager</h1>
<p:show label="Projects" value="${requestScope['allProjects']}"/>
<p:show label="Selected projects" value="${requestScope['projectToBeSelect']}"/>
<p:show label="Scope" value="${requestScope['scopeObjectIds']}"/>
<p:show label="Available tabs" value="${requestScope['availableTabsList']}"/>
<p:show label="Shown tabs" value="${requestScope['assignedTabsList']}"/>
<p:show label="User" value="${requestScope['loginUser']}"/>
<form method="post" action="${ctx}/Profiles.ads?action=saveMappingGridFormData">
  <p><label>Profile id <input type="text" name="profileId" value="<c:out value="${param.profileId}"/>"></label></p>
  <p><label>Projects (comma-separated ids) <input type="text" name="scopeProjectIds"></label></p>
  <p><label>Tabs to show <input type="text" name="tabsToDisplay"></label></p>
  <p><label>Grid column order <textarea name="mapHeaderOrderPrefData"><c:out value=""/></textarea></label></p>
  <p><label>Grid column visibility <textarea name="mapHeaderVisibilityPrefData"><c:out value=""/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
