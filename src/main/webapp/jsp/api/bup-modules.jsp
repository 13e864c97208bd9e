<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Portal modules. Forward "bupmodulestree" of BUPModuleAction (getAllModules). Shows: modulesJSON. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Portal modules</title></head>
<body>
<h1>Portal modules</h1>
<p:show label="modulesJSON" value="${requestScope['modulesJSON']}"/>
</body>
</html>
