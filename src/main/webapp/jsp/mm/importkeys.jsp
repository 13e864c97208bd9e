<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Import Lang Props (forward "importkeys" of MappingServlet.importLangProps). Shows: languageId. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Import Lang Props</title></head>
<body>
<h1>Import Lang Props</h1>
<p:show label="Language Id" value="${requestScope['languageId']}"/>
<h2>Import the language file</h2>
<form method="post" action="${ctx}/MappingServlet.ads?action=importProperties" enctype="multipart/form-data">
  <p><label>Attach File <input type="file" name="attachFile"></label></p>
  <p><label>Language Id <input type="text" name="languageId" value="<c:out value="${not empty requestScope['languageId'] ? requestScope['languageId'] : param['languageId']}"/>"></label></p>
  <p><button type="submit">Import the language file</button></p>
</form>
</body>
</html>
