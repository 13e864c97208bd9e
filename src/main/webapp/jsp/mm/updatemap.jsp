<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Update Map (forward "updatemap" of MappingServlet.updateMap). Shows: actType, isWithInProject, mName, projectId, sid, staticContent, subjectId, tid. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Update Map</title></head>
<body>
<h1>Update Map</h1>
<p:show label="Act Type" value="${requestScope['actType']}"/>
<p:show label="Is With In Project" value="${requestScope['isWithInProject']}"/>
<p:show label="M Name" value="${requestScope['mName']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Sid" value="${requestScope['sid']}"/>
<p:show label="Static Content" value="${requestScope['staticContent']}"/>
<p:show label="Subject Id" value="${requestScope['subjectId']}"/>
<p:show label="Tid" value="${requestScope['tid']}"/>
<h2>Update the mapping</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=updateMapping">
  <p><label>Umap <input type="text" name="umap" value="<c:out value="${not empty requestScope['umap'] ? requestScope['umap'] : param['umap']}"/>"></label></p>
  <p><button type="submit">Update the mapping</button></p>
</form>
</body>
</html>
