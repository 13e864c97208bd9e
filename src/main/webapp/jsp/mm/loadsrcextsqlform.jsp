<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Src Ext Query Form (forward "loadsrcextsqlform" of MappingServlet.loadSrcExtQueryForm). Shows: MappingManagerForm, mapId, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Src Ext Query Form</title></head>
<body>
<h1>Load Src Ext Query Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<h2>Save the source extract SQL</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveSourceSql">
  <p><label>Source Sql <textarea name="sourceSql"><c:out value="${not empty MappingManagerForm.sourceSql ? MappingManagerForm.sourceSql : not empty requestScope['sourceSql'] ? requestScope['sourceSql'] : param['sourceSql']}"/></textarea></label></p>
  <p><label>Sql Desc <textarea name="sqlDesc"><c:out value="${not empty MappingManagerForm.sqlDesc ? MappingManagerForm.sqlDesc : not empty requestScope['sqlDesc'] ? requestScope['sqlDesc'] : param['sqlDesc']}"/></textarea></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Save the source extract SQL</button></p>
</form>
</body>
</html>
