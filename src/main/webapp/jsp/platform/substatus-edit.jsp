<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Sub-states. Shows: statusNames. Form bean: subStatusForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Sub-states</title></head>
<body>
<h1>Sub-states</h1>
<p:show label="Existing names" value="${requestScope['statusNames']}"/>
<p:show label="Form" value="${requestScope['subStatusForm']}"/>
<form method="post" action="${ctx}/SubStatusAction.ads?action=update">
  <p><label>Id <input type="text" name="subStatusId" value="<c:out value="${subStatusForm.subStatusId}"/>"></label></p>
  <p><label>Name <input type="text" name="subStatusName" value="<c:out value="${subStatusForm.subStatusName}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
