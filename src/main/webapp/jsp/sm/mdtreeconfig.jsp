<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "mdtreeconfig", answer of MetaDataServlet.configureMDTree,loadMMMetadataConfigTreeXML. Shows: systems, metadataConfigTreeXMLStr. --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>mdtreeconfig</title></head>
<body>
<h1>mdtreeconfig</h1>
<p:show label="systems" value="${requestScope['systems']}"/>
<p:show label="metadataConfigTreeXMLStr" value="${requestScope['metadataConfigTreeXMLStr']}"/>
</body>
</html>
