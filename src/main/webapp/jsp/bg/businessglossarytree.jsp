<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Business glossary tree. Shows: loadFlag, categoryId, parentCategoryId, catalogTypeId, nodeId, categoriesList, customNodes, settingsPage, childNodes, loadrootFlag, isEnableStewardManager. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Business glossary tree</title></head>
<body>
<h1>Business glossary tree</h1>
<p:show label="Load" value="${requestScope['loadFlag']}"/>
<p:show label="Catalog" value="${requestScope['categoryId']}"/>
<p:show label="Parent catalog" value="${requestScope['parentCategoryId']}"/>
<p:show label="Catalog type" value="${requestScope['catalogTypeId']}"/>
<p:show label="Node" value="${requestScope['nodeId']}"/>
<p:show label="Catalogs" value="${requestScope['categoriesList']}"/>
<p:show label="Custom nodes" value="${requestScope['customNodes']}"/>
<p:show label="Settings page" value="${requestScope['settingsPage']}"/>
<p:show label="Child nodes" value="${requestScope['childNodes']}"/>
<p:show label="Root" value="${requestScope['loadrootFlag']}"/>
<p:show label="Stewardship goals enabled" value="${requestScope['isEnableStewardManager']}"/>
</body>
</html>
