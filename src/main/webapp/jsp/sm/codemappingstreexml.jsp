<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib tagdir="/WEB-INF/tags" prefix="p" %>
<%-- System Manager view "codemappingstreexml", answer of MetaDataServlet.loadCodemappingstree. Shows: catgeoryNames, catgeoryDetails. --%>
<c:choose>
<c:when test="${not empty requestScope['catgeoryNames']}"><p:show value="${requestScope['catgeoryNames']}" raw="true"/></c:when>
<c:otherwise>
<p:show value="${requestScope['catgeoryDetails']}" raw="true"/>
</c:otherwise>
</c:choose>
