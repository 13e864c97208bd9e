<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Script. Shows: view, tabDisplayItems, script. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Script</title></head>
<body>
<h1>Script</h1>
<p:show label="View" value="${requestScope['view']}"/>
<p:show label="Tabs" value="${requestScope['tabDisplayItems']}"/>
<p:show label="Script" value="${requestScope['script']}"/>
<form method="post" action="${ctx}/CFXScriptAction.ads?action=addNewScript">
  <input type="hidden" name="componentId" value="<c:out value="${empty script ? 0 : script.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${script.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${script.description}"/></textarea></label></p>
  <p><label>Tab <input type="text" name="catTabName" value="<c:out value="${script.parentTab.name}"/>"></label></p>
  <p><label>Run on start-up <input type="text" name="runOnStartUp" value="<c:out value="${script.runOnStartUp}"/>"></label></p>
  <p><label>Run on shutdown <input type="text" name="runOnShutDown" value="<c:out value="${script.runOnShutDown}"/>"></label></p>
  <p><label>Install script <input type="text" name="installScript" value="<c:out value="${script.installScript}"/>"></label></p>
  <p><label>Uninstall script <input type="text" name="uninstallScript" value="<c:out value="${script.uninstallScript}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
