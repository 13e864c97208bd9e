<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib tagdir="/WEB-INF/tags" prefix="p" %><%--
  Permissions: the answer of a page script; prints PermissionsXML, Permissions unescaped.
--%><p:show raw="true" value="${requestScope['PermissionsXML']}"/><p:show raw="true" value="${requestScope['Permissions']}"/>
