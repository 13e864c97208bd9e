<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%@
 taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %><%--
  Options of a combo box, as XML (forward "comboxml"). type steps: the validation steps of a test case
  (testCaseStepNames, id to name); type docs: its documents (testCaseDocNames). The option whose id is
  stepId is selected.
--%><?xml version="1.0" encoding="UTF-8"?>
<complete><c:forEach var="option" items="${requestScope['type'] == 'docs' ? requestScope['testCaseDocNames'] : requestScope['testCaseStepNames']}">
<option value="${fn:escapeXml(option.key)}"<c:if test="${option.key == requestScope['stepId']}"> selected="true"</c:if>>${fn:escapeXml(option.value)}</option></c:forEach>
</complete>
