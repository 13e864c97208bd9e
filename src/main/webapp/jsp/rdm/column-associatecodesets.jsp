<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codesets of columns. Shows: view, referenceColumnsList, codesetsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codesets of columns</title></head>
<body>
<h1>Codesets of columns</h1>
<p:show label="View" value="${requestScope['view']}"/>
<p:show label="Columns" value="${requestScope['referenceColumnsList']}"/>
<p:show label="Codesets" value="${requestScope['codesetsList']}"/>
<form method="post" action="${ctx}/ReferenceColumnAction.ads?action=doAssociateCodesets">
  <p><label>columnId:codesetId pairs, comma-separated (codeset 0 removes) <input type="text" name="associatedcodesets"></label></p>
  <p><button type="submit">Associate</button></p>
</form>
</body>
</html>
