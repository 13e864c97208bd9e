<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit environment. Shows: environmentId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit environment</title></head>
<body>
<h1>Edit environment</h1>
<p:show label="Environment" value="${requestScope['environmentId']}"/>
<ul>
  <li><a href="${ctx}/EnvironmentAction.ads?action=loadEnvironmentXML&amp;formMode=edit&amp;environmentId=${environmentId}">Edit the environment</a></li>
</ul>
</body>
</html>
