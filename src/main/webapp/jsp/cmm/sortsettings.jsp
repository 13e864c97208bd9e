<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Sorting. Shows: sortSettings. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sorting</title></head>
<body>
<h1>Sorting</h1>
<p:show label="Settings" value="${requestScope['sortSettings']}"/>
<form method="post" action="${ctx}/ProjectAction.ads?action=saveSortingSettings&amp;type=save">
  <p><label>User <input type="text" name="userName" value=""></label></p>
  <p><label>Projects by (name, createdDate, modifiedDate) <input type="text" name="projectSortingBy" value=""></label></p>
  <p><label>Projects order (ASC, DESC) <input type="text" name="projectSortingOn" value=""></label></p>
  <p><label>Releases by (name, date, createdDate, modifiedDate) <input type="text" name="releaseSortingBy" value=""></label></p>
  <p><label>Releases order (ASC, DESC) <input type="text" name="releaseSortingOn" value=""></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
