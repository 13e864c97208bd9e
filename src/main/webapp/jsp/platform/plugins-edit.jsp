<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit plugin. Shows: responseText. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit plugin</title></head>
<body>
<h1>Edit plugin</h1>
<p:show label="Plugins" value="${requestScope['responseText']}"/>
<form method="post" action="${ctx}/Plugins.ads?action=updatePlugin&amp;operation=editPlugin" enctype="multipart/form-data">
  <p><label>Plugin id <input type="text" name="pluginId"></label></p>
  <p><label>Title <input type="text" name="pluginTitle"></label></p>
  <p><label>Description <textarea name="pluginDesc"><c:out value=""/></textarea></label></p>
  <p><label>URL <input type="text" name="pluginURL"></label></p>
  <p><label>Access (Public / Private) <input type="text" name="access"></label></p>
  <p><label>Icon <input type="file" name="attachFile"></label></p>
  <p><label>Order (comma-separated plugin ids) <input type="text" name="rowIds" value="<c:out value="${pluginForm.rowIds}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
