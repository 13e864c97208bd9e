<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Move release objects. Shows: PROJECTLIST. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Move release objects</title></head>
<body>
<h1>Move release objects</h1>
<p:show label="Projects and releases" value="${requestScope['PROJECTLIST']}"/>
<form method="post" action="${ctx}/ProjectAction.ads?action=move">
  <p><label>Release object ids <input type="text" name="migObjectIds" value=""></label></p>
  <p><label>Target release id <input type="text" name="tgtRelId" value=""></label></p>
  <p><button type="submit">Move</button></p>
</form>
<form method="post" action="${ctx}/ProjectAction.ads?action=replaceMigration">
  <p><label>Source (project:release:object:copy|move) <input type="text" name="migObjectIds" value=""></label></p>
  <p><label>Target release id <input type="text" name="tgtRelId" value=""></label></p>
  <p><label>Target release object id <input type="text" name="tgtMigId" value=""></label></p>
  <p><button type="submit">Replace</button></p>
</form>
</body>
</html>
