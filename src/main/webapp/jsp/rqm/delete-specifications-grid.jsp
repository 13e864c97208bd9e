<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Delete specifications. Shows: actionType, moveSpecificationsVoList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Delete specifications</title></head>
<body>
<h1>Delete specifications</h1>
<p:show label="Action" value="${requestScope['actionType']}"/>
<p:show label="Specifications" value="${requestScope['moveSpecificationsVoList']}"/>
<form method="post" action="${ctx}/SpecificationMultiCopyAction.ads">
  <input type="hidden" name="action" value="deleteAllSpecifications">
  <p><label>Rows (JSON array of {srcNodeId}) <textarea name="moveSpecGridJSONData"></textarea></label></p>
  <p><button type="submit">Delete</button></p>
</form>
</body>
</html>
