<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: newcodeset. Forward "newcodeset" of CodesetManagerServlet (loadNewCodesetForm). Shows: nothing. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: newcodeset</title></head>
<body>
<h1>Codeset Manager: newcodeset</h1>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=addCodeset">
  <p><label>categoryId <input type="text" name="categoryId" value="<c:out value="${param.categoryId}"/>"></label></p>
  <p><label>codesetName <input type="text" name="codesetName" value="<c:out value="${param.codesetName}"/>"></label></p>
  <p><label>Description <textarea name="codesetDesc"><c:out value="${param.codesetDesc}"/></textarea></label></p>
  <p><button type="submit">Add the codeset</button></p>
</form>
</body>
</html>
