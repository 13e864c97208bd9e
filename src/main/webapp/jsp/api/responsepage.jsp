<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Answer of the portal actions called from a page script (forward "responsepage"): prints the
  attribute the action set, responseText, unescaped, since the caller reads it as data.
--%><p:show raw="true" value="${requestScope['responseText']}"/>
