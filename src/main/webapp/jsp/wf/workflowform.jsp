<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- CATfX workflow. Shows: view, tabDisplayItems, workflow. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>CATfX workflow</title></head>
<body>
<h1>CATfX workflow</h1>
<p:show label="View" value="${requestScope['view']}"/>
<p:show label="Tabs" value="${requestScope['tabDisplayItems']}"/>
<p:show label="Workflow" value="${requestScope['workflow']}"/>
<form method="post" action="${ctx}/CFXWorkFlowAction.ads?action=addNewWorkflow">
  <input type="hidden" name="componentId" value="<c:out value="${empty workflow ? 0 : workflow.id}"/>">
  <p><label>Name <input type="text" name="name" value="<c:out value="${workflow.name}"/>"></label></p>
  <p><label>Description <textarea name="description"><c:out value="${workflow.description}"/></textarea></label></p>
  <p><label>Tab <input type="text" name="catTabName" value="<c:out value="${workflow.parentTab.name}"/>"></label></p>
  <p><label>Run on start-up <input type="text" name="runOnStartUp" value="<c:out value="${workflow.runOnStartUp}"/>"></label></p>
  <p><label>Run on shutdown <input type="text" name="runOnShutDown" value="<c:out value="${workflow.runOnShutDown}"/>"></label></p>
  <p><label>Install script <input type="text" name="installScript" value="<c:out value="${workflow.installScript}"/>"></label></p>
  <p><label>Uninstall script <input type="text" name="uninstallScript" value="<c:out value="${workflow.uninstallScript}"/>"></label></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
