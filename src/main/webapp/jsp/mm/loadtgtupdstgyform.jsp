<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Tgt Upd Stgy Form (forward "loadtgtupdstgyform" of MappingServlet.loadTgtUpdStgyForm). Shows: MappingManagerForm, projectId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Tgt Upd Stgy Form</title></head>
<body>
<h1>Load Tgt Upd Stgy Form</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<h2>Save the target update strategy</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=saveTargetUpdateStrategy">
  <p><label>Update Strategy <textarea name="updateStrategy"><c:out value="${not empty MappingManagerForm.updateStrategy ? MappingManagerForm.updateStrategy : not empty requestScope['updateStrategy'] ? requestScope['updateStrategy'] : param['updateStrategy']}"/></textarea></label></p>
  <p><label>Update Strategy Desc <textarea name="updateStrategyDesc"><c:out value="${not empty MappingManagerForm.updateStrategyDesc ? MappingManagerForm.updateStrategyDesc : not empty requestScope['updateStrategyDesc'] ? requestScope['updateStrategyDesc'] : param['updateStrategyDesc']}"/></textarea></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Save the target update strategy</button></p>
</form>
</body>
</html>
