<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Answer of the platform actions called from a page script (forwards "responsepage" and "response"):
  prints the attribute the action set, unescaped, since the caller reads it as data: responseText
  (most actions) or requestStatus (LoginServlet.logoutUsers).
--%><p:show raw="true" value="${requestScope['responseText']}"/><p:show raw="true" value="${requestScope['requestStatus']}"/>
