<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Preview (forward "preview" of MappingServlet.getPreviewReport, MappingServlet.getPreviewReportWithUsernamePassowrd). Shows: ColumnNames, ColumnValues, List, dataPreview, envName, sysName, tabName. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Preview</title></head>
<body>
<h1>Preview</h1>
<p:show label="Column Names" value="${requestScope['ColumnNames']}"/>
<p:show label="Column Values" value="${requestScope['ColumnValues']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Data Preview" value="${requestScope['dataPreview']}"/>
<p:show label="Env Name" value="${requestScope['envName']}"/>
<p:show label="Sys Name" value="${requestScope['sysName']}"/>
<p:show label="Tab Name" value="${requestScope['tabName']}"/>
</body>
</html>
