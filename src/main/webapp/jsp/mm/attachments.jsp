<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Attachments (forward "attachments" of MappingServlet.attachments, MappingServlet.importXML). Shows: defaultXMLType, isCommentsOnUploadXML, isFile, isMailOnUploadXML, mapId, mapName, operation, projId, projectName, subId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Attachments</title></head>
<body>
<h1>Attachments</h1>
<p:show label="Default XMLType" value="${requestScope['defaultXMLType']}"/>
<p:show label="Is Comments On Upload XML" value="${requestScope['isCommentsOnUploadXML']}"/>
<p:show label="Is File" value="${requestScope['isFile']}"/>
<p:show label="Is Mail On Upload XML" value="${requestScope['isMailOnUploadXML']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Map Name" value="${requestScope['mapName']}"/>
<p:show label="Operation" value="${requestScope['operation']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Project Name" value="${requestScope['projectName']}"/>
<p:show label="Sub Id" value="${requestScope['subId']}"/>
<h2>1. Upload the file</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=uploadFileDocuments" enctype="multipart/form-data">
  <p><label>Attach File <input type="file" name="attachFile"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><button type="submit">Upload the file</button></p>
</form>
<h2>2. Import the uploaded file</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=uploadXml">
  <p><label>Email Comments <textarea name="emailComments"><c:out value="${not empty MappingManagerForm.emailComments ? MappingManagerForm.emailComments : not empty requestScope['emailComments'] ? requestScope['emailComments'] : param['emailComments']}"/></textarea></label></p>
  <p><label>Imported Type <input type="text" name="importedType" value="<c:out value="${not empty MappingManagerForm.importedType ? MappingManagerForm.importedType : not empty requestScope['importedType'] ? requestScope['importedType'] : param['importedType']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Send Email On Upload XML <input type="text" name="sendEmailOnUploadXML" value="<c:out value="${not empty MappingManagerForm.sendEmailOnUploadXML ? MappingManagerForm.sendEmailOnUploadXML : not empty requestScope['sendEmailOnUploadXML'] ? requestScope['sendEmailOnUploadXML'] : param['sendEmailOnUploadXML']}"/>"></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty MappingManagerForm.subjectId ? MappingManagerForm.subjectId : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><label>Add Flag <input type="text" name="addFlag" value="<c:out value="${not empty requestScope['addFlag'] ? requestScope['addFlag'] : param['addFlag']}"/>"></label></p>
  <p><label>Delete Map <input type="text" name="deleteMap" value="<c:out value="${not empty requestScope['deleteMap'] ? requestScope['deleteMap'] : param['deleteMap']}"/>"></label></p>
  <p><button type="submit">Import the uploaded file</button></p>
</form>
<h2>2. Import the uploaded Ab Initio graph</h2>
<form method="post" action="${ctx}/AbInitioAction.ads?action=uploadAbInitioXML">
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><button type="submit">Import the uploaded Ab Initio graph</button></p>
</form>
</body>
</html>
