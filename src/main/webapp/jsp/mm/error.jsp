<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Error (forward "error" of MappingServlet.getPreviewReport, MappingServlet.getPreviewReportWithUsernamePassowrd, MappingServlet.getXSDPreviewReport, MappingServlet.editMapSpecSourceExtractSql, MappingServlet.editMapSpecTgtUpdStrategy, MappingServlet.editMapSpecTesting ...). Shows: ColumnNames, ColumnValues, List, dataPreview, envName, sysName, tabName, LoadFlag, XDBTable, columnCount, gridRows, msg, rowCount, tableData, id, mapId, projectId, mapnameforDoc, mapspec, mode, projId, responseText, status, context, mapDocId, option, allTrans, DB_SCAN_OUTPUT, preview. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Error</title></head>
<body>
<h1>Error</h1>
<p:show label="Column Names" value="${requestScope['ColumnNames']}"/>
<p:show label="Column Values" value="${requestScope['ColumnValues']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="Data Preview" value="${requestScope['dataPreview']}"/>
<p:show label="Env Name" value="${requestScope['envName']}"/>
<p:show label="Sys Name" value="${requestScope['sysName']}"/>
<p:show label="Tab Name" value="${requestScope['tabName']}"/>
<p:show label="Load Flag" value="${requestScope['LoadFlag']}"/>
<p:show label="XDBTable" value="${requestScope['XDBTable']}"/>
<p:show label="Column Count" value="${requestScope['columnCount']}"/>
<p:show label="Grid Rows" value="${requestScope['gridRows']}"/>
<p:show label="Msg" value="${requestScope['msg']}"/>
<p:show label="Row Count" value="${requestScope['rowCount']}"/>
<p:show label="Table Data" value="${requestScope['tableData']}"/>
<p:show label="Id" value="${requestScope['id']}"/>
<p:show label="Map Id" value="${requestScope['mapId']}"/>
<p:show label="Project Id" value="${requestScope['projectId']}"/>
<p:show label="Mapnamefor Doc" value="${requestScope['mapnameforDoc']}"/>
<p:show label="Mapspec" value="${requestScope['mapspec']}"/>
<p:show label="Mode" value="${requestScope['mode']}"/>
<p:show label="Proj Id" value="${requestScope['projId']}"/>
<p:show label="Response Text" value="${requestScope['responseText']}"/>
<p:show label="Status" value="${requestScope['status']}"/>
<p:show label="Context" value="${requestScope['context']}"/>
<p:show label="Map Doc Id" value="${requestScope['mapDocId']}"/>
<p:show label="Option" value="${requestScope['option']}"/>
<p:show label="All Trans" value="${requestScope['allTrans']}"/>
<p:show label="DB SCAN OUTPUT" value="${requestScope['DB_SCAN_OUTPUT']}"/>
<p:show label="Preview" value="${requestScope['preview']}"/>
</body>
</html>
