<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Codeset Manager: error. Forward "error" of CodesetManagerServlet (importCodesFromExcel, importCodesetsFromExcel). Shows: List, option, flag, codesetId, category_id, errorFlag, importFlag, session codesImportResultList. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Codeset Manager: error</title></head>
<body>
<h1>Codeset Manager: error</h1>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
<p:show label="codesetId" value="${requestScope['codesetId']}"/>
<p:show label="category_id" value="${requestScope['category_id']}"/>
<p:show label="errorFlag" value="${requestScope['errorFlag']}"/>
<p:show label="importFlag" value="${requestScope['importFlag']}"/>
<p:show label="codesImportResultList" value="${sessionScope['codesImportResultList']}"/>
</body>
</html>
