<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Files. Shows: rootPath, parentPath, Folder, Files. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Files</title></head>
<body>
<h1>Files</h1>
<p:show label="Root" value="${requestScope['rootPath']}"/>
<p:show label="Folder" value="${requestScope['parentPath']}"/>
<p:show label="Folders" value="${requestScope['Folder']}"/>
<p:show label="Files" value="${requestScope['Files']}"/>
</body>
</html>
