<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Chat: loadallthread. Forward "loadallthread" of ChatAction (getTopics). Shows: threadList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Chat: loadallthread</title></head>
<body>
<h1>Chat: loadallthread</h1>
<p:show label="threadList" value="${requestScope['threadList']}"/>
<form method="post" action="${ctx}/ChatAction.ads?action=addTopic">
  <p><label>objectId <input type="text" name="objectId" value="<c:out value="${param.objectId}"/>"></label></p>
  <p><label>objectTypeId <input type="text" name="objectTypeId" value="<c:out value="${param.objectTypeId}"/>"></label></p>
  <p><label>Topic <input type="text" name="TopicName" value="<c:out value="${param.TopicName}"/>"></label></p>
  <p><label>Description <textarea name="TopicDescription"><c:out value="${param.TopicDescription}"/></textarea></label></p>
  <p><label>Archived (Y / N) <input type="text" name="isArchieved" value="<c:out value="${param.isArchieved}"/>"></label></p>
  <p><label>Chosen users only (Y / N) <input type="text" name="muteFlag" value="<c:out value="${param.muteFlag}"/>"></label></p>
  <p><button type="submit">Add the topic</button></p>
</form>
</body>
</html>
