<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Export Excel Type (forward "exceltype" of MappingServlet.exportExcelType). Shows: additionalFieldFlag. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Export Excel Type</title></head>
<body>
<h1>Export Excel Type</h1>
<p:show label="Additional Field Flag" value="${requestScope['additionalFieldFlag']}"/>
</body>
</html>
