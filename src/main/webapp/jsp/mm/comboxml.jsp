<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Comboxml (forward "comboxml" of MappingServlet.loadProfileCombo, MappingPublishAction.getEffectiveDates). Shows: loadFlag, profilesVoList, combolist. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Comboxml</title></head>
<body>
<h1>Comboxml</h1>
<p:show label="Load Flag" value="${requestScope['loadFlag']}"/>
<p:show label="Profiles Vo List" value="${requestScope['profilesVoList']}"/>
<p:show label="Combolist" value="${requestScope['combolist']}"/>
</body>
</html>
