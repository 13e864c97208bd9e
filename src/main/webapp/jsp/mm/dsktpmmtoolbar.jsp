<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Dsktp MMToolbar (forward "dsktpmmtoolbar" of MappingServlet.loadDsktpMMToolbar). Shows: moduleName, moduleshrtcut. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Dsktp MMToolbar</title></head>
<body>
<h1>Load Dsktp MMToolbar</h1>
<p:show label="Module Name" value="${requestScope['moduleName']}"/>
<p:show label="Moduleshrtcut" value="${requestScope['moduleshrtcut']}"/>
<p><a href="${ctx}/MappingServlet.ads?action=newMap">New mapping</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=attachments">Import</a></p>
<p><a href="${ctx}/MappingServlet.ads?action=exportTree">Export</a></p>
</body>
</html>
