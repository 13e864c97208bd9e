<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Edit Subject Area (forward "editsubjectarea" of MappingServlet.editSubjectArea). Shows: checkSubjUserFieldFlag, editSubjectNames. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Edit Subject Area</title></head>
<body>
<h1>Edit Subject Area</h1>
<p:show label="Check Subj User Field Flag" value="${requestScope['checkSubjUserFieldFlag']}"/>
<p:show label="Edit Subject Names" value="${requestScope['editSubjectNames']}"/>
<h2>Save the subject</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=updateSubjectArea">
  <p><label>Project Id <input type="text" name="projectId" value="<c:out value="${not empty MappingManagerForm.projectId ? MappingManagerForm.projectId : not empty requestScope['projectId'] ? requestScope['projectId'] : not empty requestScope['projId'] ? requestScope['projId'] : not empty requestScope['project'] ? requestScope['project'] : not empty param['projId'] ? param['projId'] : not empty param['project'] ? param['project'] : param['projectId']}"/>"></label></p>
  <p><label>Subject Desc <textarea name="subjectDesc"><c:out value="${not empty MappingManagerForm.subjectDesc ? MappingManagerForm.subjectDesc : not empty requestScope['subjectDesc'] ? requestScope['subjectDesc'] : param['subjectDesc']}"/></textarea></label></p>
  <p><label>Subject Id <input type="text" name="subjectId" value="<c:out value="${not empty MappingManagerForm.subjectId ? MappingManagerForm.subjectId : not empty requestScope['subjectId'] ? requestScope['subjectId'] : not empty requestScope['subId'] ? requestScope['subId'] : not empty param['subId'] ? param['subId'] : param['subjectId']}"/>"></label></p>
  <p><label>Subject Name <input type="text" name="subjectName" value="<c:out value="${not empty MappingManagerForm.subjectName ? MappingManagerForm.subjectName : not empty requestScope['subjectName'] ? requestScope['subjectName'] : param['subjectName']}"/>"></label></p>
  <p><label>User Field1 <input type="text" name="userField1" value="<c:out value="${not empty MappingManagerForm.userField1 ? MappingManagerForm.userField1 : not empty requestScope['userField1'] ? requestScope['userField1'] : param['userField1']}"/>"></label></p>
  <p><label>User Field10 <input type="text" name="userField10" value="<c:out value="${not empty MappingManagerForm.userField10 ? MappingManagerForm.userField10 : not empty requestScope['userField10'] ? requestScope['userField10'] : param['userField10']}"/>"></label></p>
  <p><label>User Field11 <input type="text" name="userField11" value="<c:out value="${not empty MappingManagerForm.userField11 ? MappingManagerForm.userField11 : not empty requestScope['userField11'] ? requestScope['userField11'] : param['userField11']}"/>"></label></p>
  <p><label>User Field12 <input type="text" name="userField12" value="<c:out value="${not empty MappingManagerForm.userField12 ? MappingManagerForm.userField12 : not empty requestScope['userField12'] ? requestScope['userField12'] : param['userField12']}"/>"></label></p>
  <p><label>User Field13 <input type="text" name="userField13" value="<c:out value="${not empty MappingManagerForm.userField13 ? MappingManagerForm.userField13 : not empty requestScope['userField13'] ? requestScope['userField13'] : param['userField13']}"/>"></label></p>
  <p><label>User Field14 <input type="text" name="userField14" value="<c:out value="${not empty MappingManagerForm.userField14 ? MappingManagerForm.userField14 : not empty requestScope['userField14'] ? requestScope['userField14'] : param['userField14']}"/>"></label></p>
  <p><label>User Field15 <input type="text" name="userField15" value="<c:out value="${not empty MappingManagerForm.userField15 ? MappingManagerForm.userField15 : not empty requestScope['userField15'] ? requestScope['userField15'] : param['userField15']}"/>"></label></p>
  <p><label>User Field2 <input type="text" name="userField2" value="<c:out value="${not empty MappingManagerForm.userField2 ? MappingManagerForm.userField2 : not empty requestScope['userField2'] ? requestScope['userField2'] : param['userField2']}"/>"></label></p>
  <p><label>User Field3 <input type="text" name="userField3" value="<c:out value="${not empty MappingManagerForm.userField3 ? MappingManagerForm.userField3 : not empty requestScope['userField3'] ? requestScope['userField3'] : param['userField3']}"/>"></label></p>
  <p><label>User Field4 <input type="text" name="userField4" value="<c:out value="${not empty MappingManagerForm.userField4 ? MappingManagerForm.userField4 : not empty requestScope['userField4'] ? requestScope['userField4'] : param['userField4']}"/>"></label></p>
  <p><label>User Field5 <input type="text" name="userField5" value="<c:out value="${not empty MappingManagerForm.userField5 ? MappingManagerForm.userField5 : not empty requestScope['userField5'] ? requestScope['userField5'] : param['userField5']}"/>"></label></p>
  <p><label>User Field6 <input type="text" name="userField6" value="<c:out value="${not empty MappingManagerForm.userField6 ? MappingManagerForm.userField6 : not empty requestScope['userField6'] ? requestScope['userField6'] : param['userField6']}"/>"></label></p>
  <p><label>User Field7 <input type="text" name="userField7" value="<c:out value="${not empty MappingManagerForm.userField7 ? MappingManagerForm.userField7 : not empty requestScope['userField7'] ? requestScope['userField7'] : param['userField7']}"/>"></label></p>
  <p><label>User Field8 <input type="text" name="userField8" value="<c:out value="${not empty MappingManagerForm.userField8 ? MappingManagerForm.userField8 : not empty requestScope['userField8'] ? requestScope['userField8'] : param['userField8']}"/>"></label></p>
  <p><label>User Field9 <input type="text" name="userField9" value="<c:out value="${not empty MappingManagerForm.userField9 ? MappingManagerForm.userField9 : not empty requestScope['userField9'] ? requestScope['userField9'] : param['userField9']}"/>"></label></p>
  <p><label>Check Subj User Field Flag <input type="text" name="checkSubjUserFieldFlag" value="<c:out value="${not empty requestScope['checkSubjUserFieldFlag'] ? requestScope['checkSubjUserFieldFlag'] : param['checkSubjUserFieldFlag']}"/>"></label></p>
  <p><button type="submit">Save the subject</button></p>
</form>
</body>
</html>
