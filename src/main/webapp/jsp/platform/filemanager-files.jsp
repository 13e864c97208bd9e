<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Files. Shows: path, filesList, desktopIconImagesFolderPath. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Files</title></head>
<body>
<h1>Files</h1>
<p:show label="Folder" value="${requestScope['path']}"/>
<p:show label="Files" value="${requestScope['filesList']}"/>
<p:show label="Desktop icons folder" value="${requestScope['desktopIconImagesFolderPath']}"/>
</body>
</html>
