<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- States. Shows: statusNames. Form bean: statusForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>States</title></head>
<body>
<h1>States</h1>
<p:show label="Existing names" value="${requestScope['statusNames']}"/>
<p:show label="Form" value="${requestScope['statusForm']}"/>
<form method="post" action="${ctx}/StatusAction.ads?action=update">
  <p><label>Id <input type="text" name="statusId" value="<c:out value="${statusForm.statusId}"/>"></label></p>
  <p><label>Name <input type="text" name="statusName" value="<c:out value="${statusForm.statusName}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
