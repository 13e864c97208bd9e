<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- New Baseline (forward "baseline" of MappingServlet.newBaseline). Shows: MappingManagerForm, message, projId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>New Baseline</title></head>
<body>
<h1>New Baseline</h1>
<p:show label="Mapping Manager Form" value="${requestScope['MappingManagerForm']}"/>
<p:show label="Message" value="${requestScope['message']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<h2>Create the baseline</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=addBaseline">
  <p><label>Email Comments <textarea name="emailComments"><c:out value="${not empty MappingManagerForm.emailComments ? MappingManagerForm.emailComments : not empty requestScope['emailComments'] ? requestScope['emailComments'] : param['emailComments']}"/></textarea></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Send Email On Base Line Creation <input type="text" name="sendEmailOnBaseLineCreation" value="<c:out value="${not empty MappingManagerForm.sendEmailOnBaseLineCreation ? MappingManagerForm.sendEmailOnBaseLineCreation : not empty requestScope['sendEmailOnBaseLineCreation'] ? requestScope['sendEmailOnBaseLineCreation'] : param['sendEmailOnBaseLineCreation']}"/>"></label></p>
  <p><label>Change Desc <textarea name="changeDesc"><c:out value="${not empty requestScope['changeDesc'] ? requestScope['changeDesc'] : param['changeDesc']}"/></textarea></label></p>
  <p><label>Version Label <input type="text" name="versionLabel" value="<c:out value="${not empty requestScope['versionLabel'] ? requestScope['versionLabel'] : param['versionLabel']}"/>"></label></p>
  <p><button type="submit">Create the baseline</button></p>
</form>
</body>
</html>
