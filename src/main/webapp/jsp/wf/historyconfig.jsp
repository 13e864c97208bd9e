<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Template history. Shows: timeInterval, totalFiles, historyAutosave. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Template history</title></head>
<body>
<h1>Template history</h1>
<p:show label="Time interval" value="${requestScope['timeInterval']}"/>
<p:show label="Number of files" value="${requestScope['totalFiles']}"/>
<p:show label="Auto save" value="${requestScope['historyAutosave']}"/>
<form method="post" action="${ctx}/CATAction.ads?action=saveAndUpdateHistoryConfigurationTemplate&amp;option=config">
  <p><label>Time interval <input type="text" name="time" value="<c:out value="${timeInterval}"/>"></label></p>
  <p><label>Number of files <input type="text" name="noOfFiles" value="<c:out value="${totalFiles}"/>"></label></p>
  <p><label>Auto save <input type="checkbox" name="autosavecheckbox" value="1"></label><input type="hidden" name="autosavecheckbox" value="0"></p>
  <p><button type="submit">Save</button></p>
</form>
</body>
</html>
