<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Upload Transformations (forward "uploadtrans" of MappingServlet.uploadTransformations). Shows: etlTransformation, operation, projectId, projectName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Upload Transformations</title></head>
<body>
<h1>Upload Transformations</h1>
<p:show label="Etl Transformation" value="${requestScope['etlTransformation']}"/>
<p:show label="Operation" value="${requestScope['operation']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Project Name" value="${requestScope['projectName']}"/>
<h2>1. Upload the transformations file</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=uploadFileDocuments" enctype="multipart/form-data">
  <p><label>Attach File <input type="file" name="attachFile"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Upload the transformations file</button></p>
</form>
<h2>2. Import the transformations</h2>
<form method="post" action="${ctx}/TransformationServlet.ads?action=uploadTransformations">
  <p><label>Etl Transformation <input type="text" name="etlTransformation" value="<c:out value="${not empty requestScope['etlTransformation'] ? requestScope['etlTransformation'] : param['etlTransformation']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Import the transformations</button></p>
</form>
</body>
</html>
