<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Answer of the release manager calls that return data in "result" (forwards "moveresulet",
  "noresponse"): the result text, JSON or HTML snippet, unescaped.
--%><p:show raw="true" value="${requestScope['result']}"/>
