<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements settings tree. Shows: loadFlag, rqmTemplatesList, specificationTemplateId, parentArtifactId, artifactId, artifactForms. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements settings tree</title></head>
<body>
<h1>Requirements settings tree</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Templates" value="${requestScope['rqmTemplatesList']}"/>
<p:show label="Template" value="${requestScope['specificationTemplateId']}"/>
<p:show label="Parent artifact" value="${requestScope['parentArtifactId']}"/>
<p:show label="Artifact" value="${requestScope['artifactId']}"/>
<p:show label="Artifacts" value="${requestScope['artifactForms']}"/>
<form method="post" action="${ctx}/RQMTemplateAction.ads">
  <input type="hidden" name="action" value="loadRQMSettingsTree">
  <p><label>Node (JSON {} or userdata, templateId, parentArtifactId, artifactId) <input type="text" name="jsonString" value="<c:out value="{}"/>"></label></p>
  <p><button type="submit">Open a node</button></p>
</form>
</body>
</html>
