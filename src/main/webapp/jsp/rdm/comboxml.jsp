<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %><%--
  Options of a combo box, as XML (forward "comboxml"): one option per ComboUtil of combolist
  (PublishEnvironmentAction.loadEnvironments, loadFlag PUBLISHENVS: the publish environments).
--%><?xml version="1.0" encoding="UTF-8"?>
<complete>
<c:forEach var="option" items="${requestScope['combolist']}">
<option value="${fn:escapeXml(option.value)}">${fn:escapeXml(option.text)}</option></c:forEach>
</complete>
