<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codesets of columns. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codesets of columns</title></head>
<body>
<h1>Codesets of columns</h1>
<form method="post" action="${ctx}/ReferenceColumnFormAction.ads?action=loadAssociateCodesetsGrid">
  <p><label>Table id <input type="text" name="referenceTableId"></label></p>
  <p><label>View <input type="text" name="view"></label></p>
  <p><button type="submit">Load the columns</button></p>
</form>
</body>
</html>
