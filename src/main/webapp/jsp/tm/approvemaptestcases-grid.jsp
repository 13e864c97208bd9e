<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Test cases of a mapping with their approved flag. Shows: APPROVEMAPTESTCASESLIST. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Approve mapping test cases</title></head>
<body>
<h1>Approve mapping test cases</h1>
<p:show label="Test cases" value="${requestScope['APPROVEMAPTESTCASESLIST']}"/>
<form method="post" action="${ctx}/TestCasesAction.ads?action=saveApproveMapTestCase">
  <input type="hidden" name="mappingId" value="<c:out value="${param.mappingId}"/>">
  <p><label>Approved test case ids (comma separated) <input type="text" name="checkedList"></label></p>
  <p><button type="submit">Save approvals</button></p>
</form>
</body>
</html>
