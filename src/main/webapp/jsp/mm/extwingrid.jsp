<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Load Ext Win Grid (forward "extwingrid" of MappingServlet.loadExtWinGrid). Shows: isBusinessRuleChecked, isExtBusinessRuleChecked, isTransLookupChecked, isUserDefinedFieldChecked. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Load Ext Win Grid</title></head>
<body>
<h1>Load Ext Win Grid</h1>
<p:show label="Is Business Rule Checked" value="${requestScope['isBusinessRuleChecked']}"/>
<p:show label="Is Ext Business Rule Checked" value="${requestScope['isExtBusinessRuleChecked']}"/>
<p:show label="Is Trans Lookup Checked" value="${requestScope['isTransLookupChecked']}"/>
<p:show label="Is User Defined Field Checked" value="${requestScope['isUserDefinedFieldChecked']}"/>
</body>
</html>
