<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template workflows. Shows: catWorkflows, defaultWorkFlowForCat. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template workflows</title></head>
<body>
<h1>Template workflows</h1>
<p:show label="Workflows" value="${requestScope['catWorkflows']}"/>
<p:show label="Default workflow" value="${requestScope['defaultWorkFlowForCat']}"/>
</body>
</html>
