<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- Key values: success. Forward "success" of KeyValueAction (uploadkeyvaluvalidation). Shows: usageLevel, objecttypeId, nodeid, List, option, flag, session validationsDataList, session headerSize. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Key values: success</title></head>
<body>
<h1>Key values: success</h1>
<p:show label="usageLevel" value="${requestScope['usageLevel']}"/>
<p:show label="objecttypeId" value="${requestScope['objecttypeId']}"/>
<p:show label="nodeid" value="${requestScope['nodeid']}"/>
<p:show label="List" value="${requestScope['List']}"/>
<p:show label="option" value="${requestScope['option']}"/>
<p:show label="flag" value="${requestScope['flag']}"/>
<p:show label="validationsDataList" value="${sessionScope['validationsDataList']}"/>
<p:show label="headerSize" value="${sessionScope['headerSize']}"/>
</body>
</html>
