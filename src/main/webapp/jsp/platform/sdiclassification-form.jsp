<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- SDI classifications. Shows: sdiClassificationNamesList, sdiClassificationName, sdiClassificationDesc. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SDI classifications</title></head>
<body>
<h1>SDI classifications</h1>
<p:show label="Existing names" value="${requestScope['sdiClassificationNamesList']}"/>
<p:show label="Name" value="${requestScope['sdiClassificationName']}"/>
<p:show label="Description" value="${requestScope['sdiClassificationDesc']}"/>
<form method="post" action="${ctx}/SDIClassificationAction.ads?action=add">
  <p><label>Name <input type="text" name="sdiClassificationName" value="<c:out value="${requestScope['sdiClassificationName']}"/>"></label></p>
  <p><label>Description <textarea name="sdiClassificationDesc"><c:out value="${requestScope['sdiClassificationDesc']}"/></textarea></label></p>
  <p><button type="submit">Add</button></p>
</form>
<form method="post" action="${ctx}/SDIClassificationAction.ads?action=update">
  <p><label>Id <input type="text" name="sdiClassificationId" value="<c:out value="${param.sdiClassificationId}"/>"></label></p>
  <p><label>Name <input type="text" name="sdiClassificationName" value="<c:out value="${requestScope['sdiClassificationName']}"/>"></label></p>
  <p><label>Description <textarea name="sdiClassificationDesc"><c:out value="${requestScope['sdiClassificationDesc']}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
