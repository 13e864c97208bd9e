<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Answer of the Reports Manager actions called from a page script (forward "responsepage"): prints the
  attribute responseText that the action set, unescaped, since the caller reads it as data.
--%><p:show raw="true" value="${requestScope['responseText']}"/>
