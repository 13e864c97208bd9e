<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Registered portals. Forward "loadregistrationsgrid" of BUPRegistration (getAllRegistered). Shows: registeredBupList. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Registered portals</title></head>
<body>
<h1>Registered portals</h1>
<p:show label="registeredBupList" value="${requestScope['registeredBupList']}"/>
</body>
</html>
