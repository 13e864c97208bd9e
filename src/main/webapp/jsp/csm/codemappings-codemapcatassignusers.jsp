<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Code mappings: codemapcatassignusers. Forward "codemapcatassignusers" of CodeMappingsAction (assignUsersToCodemapCategory). Shows: the form's availableUsersList and selectedUsersList; posts the chosen users as allUsers. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Code mappings: codemapcatassignusers</title></head>
<body>
<h1>Code mappings: codemapcatassignusers</h1>
<c:set var="f" value="${requestScope['codeMappingCategoryForm']}"/>
<p:show label="availableUsersList" value="${f.availableUsersList}"/>
<p:show label="selectedUsersList" value="${f.selectedUsersList}"/>
<form method="post" action="${ctx}/CodeMappingsAction.ads?action=addUsersToCodemapCategory">
  <input type="hidden" name="categoryId" value="<c:out value="${f.categoryId}"/>">
  <p><label>Users (comma separated) <input type="text" name="allUsers" value="<c:forEach items="${f.selectedUsersList}" var="u" varStatus="s"><c:out value="${u}"/><c:if test="${!s.last}">,</c:if></c:forEach>"></label></p>
  <p><button type="submit">Assign</button></p>
</form>
</body>
</html>
