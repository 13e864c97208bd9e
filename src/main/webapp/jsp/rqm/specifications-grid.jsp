<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Specifications. Shows: rqmSpecificationsList, passiveSpecificationsList, colorsMap. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Specifications</title></head>
<body>
<h1>Specifications</h1>
<p:show label="Specifications" value="${requestScope['rqmSpecificationsList']}"/>
<p:show label="Older versions" value="${requestScope['passiveSpecificationsList']}"/>
<p:show label="Status colours" value="${requestScope['colorsMap']}"/>
<form method="post" action="${ctx}/RQMSpecificationAction.ads">
  <input type="hidden" name="action" value="loadNewSpecification">
  <input type="hidden" name="formMode" value="<c:out value="edit"/>">
  <p><label>Specification id <input type="text" name="specificationId"></label></p>
  <p><button type="submit">Open a specification</button></p>
</form>
<form method="post" action="${ctx}/RQMSpecificationAction.ads">
  <input type="hidden" name="action" value="deleteRQMSpecification">
  <p><label>Specification (JSON {"specificationId": "1,2"}) <input type="text" name="jsonData"></label></p>
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
