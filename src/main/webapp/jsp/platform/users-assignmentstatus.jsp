<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Mapping assignments by status: the answer of a page script; prints getMapAssStatuschart unescaped.
--%><p:show raw="true" value="${requestScope['getMapAssStatuschart']}"/>
