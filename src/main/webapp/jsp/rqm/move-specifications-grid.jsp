<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Move or copy specifications. Shows: actionType, moveSpecificationsVoList, projectSpecsList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Move or copy specifications</title></head>
<body>
<h1>Move or copy specifications</h1>
<p:show label="Action" value="${requestScope['actionType']}"/>
<p:show label="Specifications" value="${requestScope['moveSpecificationsVoList']}"/>
<p:show label="Specifications in the target" value="${requestScope['projectSpecsList']}"/>
<form method="post" action="${ctx}/SpecificationMultiCopyAction.ads">
  <input type="hidden" name="action" value="moveAllSpecifications">
  <input type="hidden" name="actionType" value="<c:out value="${requestScope['actionType']}"/>">
  <input type="hidden" name="targetNode" value="<c:out value="${param.targetNode}"/>">
  <p><label>Rows (JSON array: srcNodeId, newSpecificationName, renameSpecificationNameRB, newVersionRB, copySpecificationEmailComments) <textarea name="moveSpecGridJSONData"></textarea></label></p>
  <p><button type="submit">Run</button></p>
</form>
</body>
</html>
