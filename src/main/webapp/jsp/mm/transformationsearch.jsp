<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Transformation Search (forward "transformationsearch" of TransformationServlet.transformationSearch). Shows: allProjects, role. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Transformation Search</title></head>
<body>
<h1>Transformation Search</h1>
<p:show label="All Projects" value="${requestScope['allProjects']}"/>
<p:show label="Role" value="${requestScope['role']}"/>
<h2>Search</h2>
<form method="post" action="${ctx}/TransformationServlet.ads?action=searchTransformation">
  <p><label>Created By <input type="text" name="createdBy" value="<c:out value="${not empty TransformationForm.createdBy ? TransformationForm.createdBy : not empty requestScope['createdBy'] ? requestScope['createdBy'] : param['createdBy']}"/>"></label></p>
  <p><label>Intended Use <input type="text" name="intendedUse" value="<c:out value="${not empty TransformationForm.intendedUse ? TransformationForm.intendedUse : not empty requestScope['intendedUse'] ? requestScope['intendedUse'] : param['intendedUse']}"/>"></label></p>
  <p><label>Pseudo Code <textarea name="pseudoCode"><c:out value="${not empty TransformationForm.pseudoCode ? TransformationForm.pseudoCode : not empty requestScope['pseudoCode'] ? requestScope['pseudoCode'] : param['pseudoCode']}"/></textarea></label></p>
  <p><label>Transformation Name <input type="text" name="transformationName" value="<c:out value="${not empty TransformationForm.transformationName ? TransformationForm.transformationName : not empty requestScope['transformationName'] ? requestScope['transformationName'] : param['transformationName']}"/>"></label></p>
  <p><button type="submit">Search</button></p>
</form>
</body>
</html>
