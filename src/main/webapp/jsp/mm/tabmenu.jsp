<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Map Tabbar Menu (forward "tabmenu" of MappingServlet.loadMapTabbarMenu). Shows: tabsToDisplay. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Map Tabbar Menu</title></head>
<body>
<h1>Load Map Tabbar Menu</h1>
<p:show label="Tabs To Display" value="${requestScope['tabsToDisplay']}"/>
</body>
</html>
