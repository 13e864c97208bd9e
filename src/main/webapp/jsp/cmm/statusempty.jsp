<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New release status. No request attributes. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New release status</title></head>
<body>
<h1>New release status</h1>
<form method="post" action="${ctx}/MigrationStatusAction.ads?action=create">
  <p><label>Name <input type="text" name="migrationStatusName" value=""></label></p>
  <p><label>Description <textarea name="description"></textarea></label></p>
  <p><label>Font colour <input type="text" name="fontColor" value=""></label></p>
  <p><label>Colour <input type="text" name="color" value=""></label></p>
  <p><label>Border colour <input type="text" name="borderColor" value=""></label></p>
  <p><label>Border type <input type="text" name="borderType" value=""></label></p>
  <p><label>Preview <input type="text" name="preview" value=""></label></p>
  <p><label>Release object font colour <input type="text" name="rOStatusFColor" value=""></label></p>
  <p><label>Release object colour <input type="text" name="rOStatusBColor" value=""></label></p>
  <p><label>Release object border colour <input type="text" name="rOStatusBorderColor" value=""></label></p>
  <p><label>Release object border type <input type="text" name="rOStatusBorderType" value=""></label></p>
  <p><label>Release object preview <input type="text" name="rOStatusPreview" value=""></label></p>
  <p><button type="submit">Create</button></p>
</form>
</body>
</html>
