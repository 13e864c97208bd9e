<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Get Subjs Orderfor Sel Node (forward "subjectorderinggrid" of MappingServlet.getSubjsOrderforSelNode). Shows: subOrdPref, subParentHirchy, subReOrderList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Get Subjs Orderfor Sel Node</title></head>
<body>
<h1>Get Subjs Orderfor Sel Node</h1>
<p:show label="Sub Ord Pref" value="${requestScope['subOrdPref']}"/>
<p:show label="Sub Parent Hirchy" value="${requestScope['subParentHirchy']}"/>
<p:show label="Sub Re Order List" value="${requestScope['subReOrderList']}"/>
</body>
</html>
