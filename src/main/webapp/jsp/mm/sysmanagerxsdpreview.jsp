<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get XSDPreview Report (forward "sysmanagerxsdpreview" of MappingServlet.getXSDPreviewReport). Shows: LoadFlag, XDBTable, columnCount, envName, gridRows, msg, rowCount, sysName, tabName, tableData. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get XSDPreview Report</title></head>
<body>
<h1>Get XSDPreview Report</h1>
<p:show label="Load Flag" value="${requestScope['LoadFlag']}"/>
<p:show label="XDBTable" value="${requestScope['XDBTable']}"/>
<p:show label="Column Count" value="${requestScope['columnCount']}"/>
<p:show label="Env Name" value="${requestScope['envName']}"/>
<p:show label="Grid Rows" value="${requestScope['gridRows']}"/>
<p:show label="Msg" value="${requestScope['msg']}"/>
<p:show label="Row Count" value="${requestScope['rowCount']}"/>
<p:show label="Sys Name" value="${requestScope['sysName']}"/>
<p:show label="Tab Name" value="${requestScope['tabName']}"/>
<p:show label="Table Data" value="${requestScope['tableData']}"/>
</body>
</html>
