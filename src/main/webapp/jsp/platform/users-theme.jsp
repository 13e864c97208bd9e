<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Theme. Shows: customTheme, themeshMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Theme</title></head>
<body>
<h1>Theme</h1>
<p:show label="Current theme" value="${requestScope['customTheme']}"/>
<p:show label="Themes" value="${requestScope['themeshMap']}"/>
<form method="post" action="${ctx}/Users.ads?action=updateUserTheme">
  <p><label>Theme <input type="text" name="themesCombo" value="<c:out value="${requestScope['customTheme']}"/>"></label></p>
  <p><button type="submit">Apply</button></p>
</form>
</body>
</html>
