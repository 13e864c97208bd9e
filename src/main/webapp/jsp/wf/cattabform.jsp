<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template tab. Shows: formType, catTabObj. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template tab</title></head>
<body>
<h1>Template tab</h1>
<p:show label="Mode" value="${requestScope['formType']}"/>
<p:show label="Tab" value="${requestScope['catTabObj']}"/>
<form method="post" action="${ctx}/CATAction.ads?action=${formType eq 'edit' ? 'updateCatTabDetails' : 'insertNewCatTab'}">
  <input type="hidden" name="catTabId" value="<c:out value="${catTabObj.catTabId}"/>">
  <p><label>Name <input type="text" name="catTabName" value="<c:out value="${catTabObj.catTabName}"/>"></label></p>
  <p><label>Description <textarea name="catTabDescription"><c:out value="${catTabObj.catTabDescription}"/></textarea></label></p>
  <p><label>Display order <input type="text" name="catTabDisplayOrder" value="<c:out value="${catTabObj.catTabDisplayOrder}"/>"></label></p>
  <p><label>Visible <input type="text" name="catTabVisibility" value="<c:out value="${empty catTabObj ? '1' : catTabObj.catTabVisibility}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
