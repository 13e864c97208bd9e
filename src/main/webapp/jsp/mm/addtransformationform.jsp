<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Addtransformationform (forward "addtransformationform" of TransformationServlet.loadTrasformationForm, TransformationServlet.editTrasformationForm, TransformationServlet.updateTrasformationForm). Shows: Project_ETLs, formMode, jsonArray, transformationLevel, transformationsList, editTransformationLevel, transvo. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Addtransformationform</title></head>
<body>
<h1>Addtransformationform</h1>
<p:show label="Project ETLs" value="${requestScope['Project_ETLs']}"/>
<p:show label="Form Mode" value="${requestScope['formMode']}"/>
<p:show label="Json Array" value="${requestScope['jsonArray']}"/>
<p:show label="Transformation Level" value="${requestScope['transformationLevel']}"/>
<p:show label="Transformations List" value="${requestScope['transformationsList']}"/>
<p:show label="Edit Transformation Level" value="${requestScope['editTransformationLevel']}"/>
<p:show label="Transvo" value="${requestScope['transvo']}"/>
</body>
</html>
