<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Edit Map Doc By Id (forward "editmapdoc" of MappingServlet.getEditMapDocById). Shows: List. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Edit Map Doc By Id</title></head>
<body>
<h1>Get Edit Map Doc By Id</h1>
<p:show label="List" value="${requestScope['List']}"/>
<h2>Save the document</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=editMapDocById" enctype="multipart/form-data">
  <p><label>Approval Reqd Flag <input type="text" name="approvalReqdFlag" value="<c:out value="${not empty MappingManagerForm.approvalReqdFlag ? MappingManagerForm.approvalReqdFlag : not empty requestScope['approvalReqdFlag'] ? requestScope['approvalReqdFlag'] : param['approvalReqdFlag']}"/>"></label></p>
  <p><label>Approval Time <input type="text" name="approvalTime" value="<c:out value="${not empty MappingManagerForm.approvalTime ? MappingManagerForm.approvalTime : not empty requestScope['approvalTime'] ? requestScope['approvalTime'] : param['approvalTime']}"/>"></label></p>
  <p><label>Approved By <input type="text" name="approvedBy" value="<c:out value="${not empty MappingManagerForm.approvedBy ? MappingManagerForm.approvedBy : not empty requestScope['approvedBy'] ? requestScope['approvedBy'] : param['approvedBy']}"/>"></label></p>
  <p><label>Attachdoc <input type="file" name="attachdoc"></label></p>
  <p><label>Document Link <input type="text" name="documentLink" value="<c:out value="${not empty MappingManagerForm.documentLink ? MappingManagerForm.documentLink : not empty requestScope['documentLink'] ? requestScope['documentLink'] : param['documentLink']}"/>"></label></p>
  <p><label>Document Status <input type="text" name="documentStatus" value="<c:out value="${not empty MappingManagerForm.documentStatus ? MappingManagerForm.documentStatus : not empty requestScope['documentStatus'] ? requestScope['documentStatus'] : param['documentStatus']}"/>"></label></p>
  <p><label>Map Doc Id <input type="text" name="mapDocId" value="<c:out value="${not empty MappingManagerForm.mapDocId ? MappingManagerForm.mapDocId : not empty requestScope['mapDocId'] ? requestScope['mapDocId'] : param['mapDocId']}"/>"></label></p>
  <p><label>Map Doc Inteded Use Descr <textarea name="mapDocIntededUseDescr"><c:out value="${not empty MappingManagerForm.mapDocIntededUseDescr ? MappingManagerForm.mapDocIntededUseDescr : not empty requestScope['mapDocIntededUseDescr'] ? requestScope['mapDocIntededUseDescr'] : param['mapDocIntededUseDescr']}"/></textarea></label></p>
  <p><label>Map Doc Name <input type="text" name="mapDocName" value="<c:out value="${not empty MappingManagerForm.mapDocName ? MappingManagerForm.mapDocName : not empty requestScope['mapDocName'] ? requestScope['mapDocName'] : param['mapDocName']}"/>"></label></p>
  <p><label>Map Doc Owner <input type="text" name="mapDocOwner" value="<c:out value="${not empty MappingManagerForm.mapDocOwner ? MappingManagerForm.mapDocOwner : not empty requestScope['mapDocOwner'] ? requestScope['mapDocOwner'] : param['mapDocOwner']}"/>"></label></p>
  <p><label>Map Id <input type="text" name="mapId" value="<c:out value="${not empty MappingManagerForm.mapId ? MappingManagerForm.mapId : not empty requestScope['mapId'] ? requestScope['mapId'] : not empty requestScope['mapid'] ? requestScope['mapid'] : not empty param['mapid'] ? param['mapid'] : param['mapId']}"/>"></label></p>
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Save File Path <input type="text" name="saveFilePath" value="<c:out value="${not empty MappingManagerForm.saveFilePath ? MappingManagerForm.saveFilePath : not empty requestScope['saveFilePath'] ? requestScope['saveFilePath'] : param['saveFilePath']}"/>"></label></p>
  <p><button type="submit">Save the document</button></p>
</form>
</body>
</html>
