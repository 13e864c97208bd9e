<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: newcode. Forward "newcode" of CodesetManagerServlet (loadNewCodeForm). Shows: systemEnvironments. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: newcode</title></head>
<body>
<h1>Codeset Manager: newcode</h1>
<p:show label="systemEnvironments" value="${requestScope['systemEnvironments']}"/>
<form method="post" action="${ctx}/CodesetManagerServlet.ads?action=addNewCode">
  <p><label>codesetId <input type="text" name="codesetId" value="<c:out value="${param.codesetId}"/>"></label></p>
  <p><label>codeName <input type="text" name="codeName" value="<c:out value="${param.codeName}"/>"></label></p>
  <p><label>codeValue <input type="text" name="codeValue" value="<c:out value="${param.codeValue}"/>"></label></p>
  <p><label>Description <textarea name="codeDesc"><c:out value="${param.codeDesc}"/></textarea></label></p>
  <p><label>startDate <input type="text" name="startDate" value="<c:out value="${param.startDate}"/>"></label></p>
  <p><label>endDate <input type="text" name="endDate" value="<c:out value="${param.endDate}"/>"></label></p>
  <p><label>System (system:environment:id) <input type="text" name="systems" value="<c:out value="${param.systems}"/>"></label></p>
  <p><button type="submit">Add the code</button></p>
</form>
</body>
</html>
