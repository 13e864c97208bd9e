<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Save As (forward "saveas" of MappingServlet.saveAs). Shows: mapId, operation, projId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Save As</title></head>
<body>
<h1>Save As</h1>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Operation" value="${requestScope['operation']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<h2>Save as a new version</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=newVersionMap">
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty MappingManagerForm.subjectId ? MappingManagerForm.subjectId : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project <input type="text" name="project" value="<c:out value="${not empty requestScope['project'] ? requestScope['project'] : param['project']}"/>"></label></p>
  <p><button type="submit">Save as a new version</button></p>
</form>
</body>
</html>
