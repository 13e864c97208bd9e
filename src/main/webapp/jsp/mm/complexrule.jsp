<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Complex Rule Grid XML (forward "complexrule" of MappingServlet.loadComplexRuleGridXML). Shows: complexRulesList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Complex Rule Grid XML</title></head>
<body>
<h1>Load Complex Rule Grid XML</h1>
<p:show label="Complex Rules List" value="${requestScope['complexRulesList']}"/>
</body>
</html>
