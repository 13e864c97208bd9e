<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Subject. Shows: formMode, rqmProjectId, rqmParentSubjectId, allSubjectNames, rqmSubjectForm. Form bean: rqmSubjectForm. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Subject</title></head>
<body>
<h1>Subject</h1>
<p:show label="Mode" value="${requestScope['formMode']}"/>
<p:show label="Project" value="${requestScope['rqmProjectId']}"/>
<p:show label="Parent subject" value="${requestScope['rqmParentSubjectId']}"/>
<p:show label="Sibling subjects" value="${requestScope['allSubjectNames']}"/>
<p:show label="Subject" value="${requestScope['rqmSubjectForm']}"/>
<form method="post" action="${ctx}/RQMSubjectAction.ads">
  <input type="hidden" name="action" value="${requestScope['formMode'] == 'edit' ? 'updateRQMSubject' : 'insertNewRQMSubject'}">
  <input type="hidden" name="rqmSubjectId" value="<c:out value="${requestScope['rqmSubjectForm'].rqmSubjectId}"/>">
  <input type="hidden" name="rqmProjectId" value="<c:out value="${empty requestScope['rqmSubjectForm'] ? requestScope['rqmProjectId'] : requestScope['rqmSubjectForm'].rqmProjectId}"/>">
  <input type="hidden" name="rqmParentSubjectId" value="<c:out value="${empty requestScope['rqmSubjectForm'] ? requestScope['rqmParentSubjectId'] : requestScope['rqmSubjectForm'].rqmParentSubjectId}"/>">
  <p><label>Name <input type="text" name="rqmSubjectName" value="<c:out value="${requestScope['rqmSubjectForm'].rqmSubjectName}"/>"></label></p>
  <p><label>Description <textarea name="rqmSubjectDescription"><c:out value="${requestScope['rqmSubjectForm'].rqmSubjectDescription}"/></textarea></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
