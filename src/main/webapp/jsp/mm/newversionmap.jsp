<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New Version Map (forward "newversionmap" of MappingServlet.newVersionMap). Shows: nothing the action sets. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New Version Map</title></head>
<body>
<h1>New Version Map</h1>
<h2>Merge the mappings</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=doMergeMappings">
  <p><label>Email Comments <textarea name="emailComments"><c:out value="${not empty MappingManagerForm.emailComments ? MappingManagerForm.emailComments : not empty requestScope['emailComments'] ? requestScope['emailComments'] : param['emailComments']}"/></textarea></label></p>
  <p><label>Send Email On Map Merge <input type="text" name="sendEmailOnMapMerge" value="<c:out value="${not empty MappingManagerForm.sendEmailOnMapMerge ? MappingManagerForm.sendEmailOnMapMerge : not empty requestScope['sendEmailOnMapMerge'] ? requestScope['sendEmailOnMapMerge'] : param['sendEmailOnMapMerge']}"/>"></label></p>
  <p><label>Sourcemapid <input type="text" name="sourcemapid" value="<c:out value="${not empty requestScope['sourcemapid'] ? requestScope['sourcemapid'] : param['sourcemapid']}"/>"></label></p>
  <p><label>Targetmapid <input type="text" name="targetmapid" value="<c:out value="${not empty requestScope['targetmapid'] ? requestScope['targetmapid'] : param['targetmapid']}"/>"></label></p>
  <p><button type="submit">Merge the mappings</button></p>
</form>
</body>
</html>
