<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New Baseline (forward "nobaseline" of MappingServlet.newBaseline). Shows: MappingManagerForm, message, projId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New Baseline</title></head>
<body>
<h1>New Baseline</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Message" value="${requestScope['message']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
</body>
</html>
