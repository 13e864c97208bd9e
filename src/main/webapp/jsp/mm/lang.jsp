<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Language Properties (forward "lang" of MappingServlet.languageProperties). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Language Properties</title></head>
<body>
<h1>Language Properties</h1>
<p><a href="${ctx}/MappingServlet.ads?action=loadLanguageSettingsGrid">Language settings</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportProperties">Export the language file</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=importLangProps">Import a language file</a></p>
</body>
</html>
