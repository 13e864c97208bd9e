<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Requirements tree. Shows: loadFlag, projectsList, rqmSubjectList, rqmSpecificationstList, rqmSpecificationsList, SpecificationXMLString, specificationId, userdata, rqmProjectId, rqmParentSubjectId, subjectId, specificationLabel. Node ids: Project:projectId:-1:-1, Subject:projectId:parentSubjectId:subjectId, Specification:projectId:subjectId:specificationId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Requirements tree</title></head>
<body>
<h1>Requirements tree</h1>
<p:show label="Level" value="${requestScope['loadFlag']}"/>
<p:show label="Projects" value="${requestScope['projectsList']}"/>
<p:show label="Subjects" value="${requestScope['rqmSubjectList']}"/>
<p:show label="Specifications" value="${requestScope['rqmSpecificationstList']}"/>
<p:show label="Other versions" value="${requestScope['rqmSpecificationsList']}"/>
<p:show label="Specification artifacts (tree XML)" value="${requestScope['SpecificationXMLString']}"/>
<p:show label="Specification" value="${requestScope['specificationId']}"/>
<p:show label="Node" value="${requestScope['userdata']}"/>
<p:show label="Project" value="${requestScope['rqmProjectId']}"/>
<p:show label="Parent subject" value="${requestScope['rqmParentSubjectId']}"/>
<p:show label="Subject" value="${requestScope['subjectId']}"/>
<p:show label="Specification label" value="${requestScope['specificationLabel']}"/>
<form method="post" action="${ctx}/RequirementsManagerAction.ads">
  <input type="hidden" name="action" value="loadRequirementsTree">
  <p><label>Node (JSON: userdata, projectId, subjectId, parentSubjectId; objectId, templateId, SpecificationId, SpecificationName, status for a specification) <input type="text" name="jsonString"></label></p>
  <p><button type="submit">Open a node</button></p>
</form>
</body>
</html>
