<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: codeset. Forward "codeset" of CodesetManagerServlet (loadCodeset). Shows: codeset. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: codeset</title></head>
<body>
<h1>Codeset Manager: codeset</h1>
<p:show label="codeset" value="${requestScope['codeset']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=editCodeset">
  <p><label>codesetId <input type="text" name="codesetId" value="<c:out value="${param.codesetId}"/>"></label></p>
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>codesetName <input type="text" name="codesetName" value="<c:out value="${param.codesetName}"/>"></label></p>
  <p><label>Description <textarea name="codesetDesc"><c:out value="${param.codesetDesc}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
