<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Chat: loadallmessages. Forward "loadallmessages" of ChatAction (getMessages). Shows: messageList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Chat: loadallmessages</title></head>
<body>
<h1>Chat: loadallmessages</h1>
<p:show label="messageList" value="${requestScope['messageList']}"/>
<form method="post" action="${ctx}/ChatAction.ads?action=addMessage">
  <p><label>Topic id <input type="text" name="TopicId" value="<c:out value="${param.TopicId}"/>"></label></p>
  <p><label>Message <textarea name="chatMsgContent"><c:out value="${param.chatMsgContent}"/></textarea></label></p>
  <p><label>Link <input type="text" name="shortCutLink" value="<c:out value="${param.shortCutLink}"/>"></label></p>
  <p><button type="submit">Send</button></p>
</form>
</body>
</html>
